// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory: makes marker images.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /** The default marker tinted with the given hue, 0 <= hue < 360 (240 is blue). */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0 || hue >= 360) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(hue);
    }
}
