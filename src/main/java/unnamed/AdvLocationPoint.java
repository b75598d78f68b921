/*
 * A track point that can carry a display style and turns its coordinates and optional timestamp
 * into an AdvLocation wrapping a platform Location. The four-argument constructor stores the time
 * and builds the location at once, while the three-argument one leaves both to the caller.
 * createLocation can be called again to rebuild the location from the current fields, and points
 * compare by timestamp, so sorted collections of them run in time order.
 */
package unnamed;

import track.TrackPoint;

import android.location.Location;
import android.os.BaseBundle;

import com.torreza.gpstrackviewer.position.AdvLocation;

import java.util.Date;

public final class AdvLocationPoint extends TrackPoint implements Comparable
{
    public Style style;

    public AdvLocationPoint(double latitude, double longitude, double altitude)
    {
        super(latitude, longitude, altitude);
    }

    public AdvLocationPoint(double latitude, double longitude, double altitude, Date timestamp)
    {
        super(latitude, longitude, altitude);

        // The time is set first because createLocation copies it into the Location only when it is
        // non-null.
        time = timestamp;
        location = createLocation();
    }

    public final AdvLocation createLocation()
    {
        location = new Location("AdvGPSPos");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(0F);

        if (time != null)
            location.setTime(time.getTime());

        AdvLocation retLoc = new AdvLocation(location);
        BaseBundle xtra = location.getExtras();

        if (xtra != null)
        {
            // A missing origin extra counts as Unknown; any name outside the accepted list is
            // reported through Errors.invalidArgument with the name appended to the message.
            String str = xtra.getString("origin");
            if (str == null)
            {
                str = "Unknown";
            }

            // Validates the origin name against the AdvLocation.Origin constants
            if (str == null)
            {
                String message = "Name is null";
                Errors.nullArgument(message);
            } else if (!(str.equals("Custom") || str.equals("Unknown")
                    || str.equals("Bluetooth") || str.equals("Network")
                    || str.equals("GPS") || str.equals("Passive")
                    || str.equals("Fusion") || str.equals("File")
                    || str.equals("Internal"))) {
                String message = "No enum constant com.torreza.gpstrackviewer.position.AdvLocation.Origin.";
                Errors.invalidArgument(message + str);
            }

            xtra.getBoolean("comesFromBT", false);
            xtra.getBoolean("comesViaMock", false);
        }
        // The field ends up holding the wrapper rather than the raw Location built above.
        location = retLoc;
        return retLoc;
    }

    @Override
    public final int compareTo(Object object)
    {
        // Orders by time only; the argument must be an AdvLocationPoint and both points need a
        // non-null time, since this point's time is dereferenced directly.
        AdvLocationPoint loc = (AdvLocationPoint) object;
        Date otherTime = loc.time;
        int comparison = time.compareTo(otherTime);
        return comparison;
    }
}
