// Stand-in for com.google.android.gms.maps.model.PolygonOptions: a closed shape through points,
// as the map keeps it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps SDK class, this stub has no fill color, holes, z-index, visibility or clickable
 * settings.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();
    private float strokeWidth = 10;
    private int strokeColor = 0xff000000;
    private boolean geodesic;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isGeodesic() {
        return geodesic;
    }
}
