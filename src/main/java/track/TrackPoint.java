package track;

import android.location.Location;

import java.util.Date;

/**
 * One point of a track, route or placemark. x and y repeat longitude and latitude for the
 * line simplification. Two points are equal when they lie at the same latitude and longitude.
 */
public class TrackPoint {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final double x;
    public final double y;
    public String name = "";
    public String description = "";
    public Date time;
    public String provider;
    public Location location;

    public TrackPoint(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.x = longitude;
        this.y = latitude;
    }

    public final Location getLocation() {
        return location;
    }

    public final GeoPoint toGeoPoint() {
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TrackPoint)) {
            return false;
        }
        TrackPoint point = (TrackPoint) other;
        return latitude == point.latitude && longitude == point.longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    /**
     * A position in millionths of a degree.
     */
    public static final class GeoPoint {
        public final int latitudeE6;
        public final int longitudeE6;

        public GeoPoint(int latitudeE6, int longitudeE6) {
            this.latitudeE6 = latitudeE6;
            this.longitudeE6 = longitudeE6;
        }
    }
}
