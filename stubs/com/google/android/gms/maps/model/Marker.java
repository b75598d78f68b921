// Stand-in for com.google.android.gms.maps.model.Marker: a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Reads the options live, so later changes to them show here; Play services' Marker also has
     * setters and remove().
     */
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
