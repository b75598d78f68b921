// Stand-in for com.google.android.gms.maps.CameraUpdateFactory: makes camera moves.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return position;
            }
        };
    }

    /**
     * Centres the bounds, north up and untilted, at the highest zoom that shows them within the
     * map view less the map padding and the given padding (pixels) on each side. The world is
     * 256 dp wide at zoom 0 and doubles with each level; latitudes are spaced as in Web Mercator.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                View view = map.getView();
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                }
                int width = view.getWidth() - map.getPadding().left - map.getPadding().right - 2 * padding;
                int height = view.getHeight() - map.getPadding().top - map.getPadding().bottom - 2 * padding;
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("View size is too small after padding is applied.");
                }
                float density = view.getResources().getDisplayMetrics().density;
                double north = mercatorY(bounds.northeast.latitude), south = mercatorY(bounds.southwest.latitude);
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) lngSpan += 360;
                double zoomX = Math.log(width / density / 256.0 / (lngSpan / 360.0)) / Math.log(2);
                double zoomY = Math.log(height / density / 256.0 / ((north - south) / (2 * Math.PI))) / Math.log(2);
                double centerLat = Math.toDegrees(2 * Math.atan(Math.exp((north + south) / 2)) - Math.PI / 2);
                LatLng target = new LatLng(centerLat, bounds.getCenter().longitude);
                return new CameraPosition(target, (float) Math.min(zoomX, zoomY), 0, 0);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
