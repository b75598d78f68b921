/*
 * Copies an Android Location through the superclass constructor and adds nothing.
 */
package com.torreza.gpstrackviewer.position;

import android.location.Location;

public class AdvLocation extends Location {
    public AdvLocation(Location loc) {
    	super(loc);
    }

}
