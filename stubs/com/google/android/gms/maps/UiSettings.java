// Stand-in for com.google.android.gms.maps.UiSettings: the map's on-screen controls.
package com.google.android.gms.maps;

/**
 * Keeps only the my-location button switch; Play services' UiSettings also has zoom, compass and
 * gesture switches.
 */
public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
