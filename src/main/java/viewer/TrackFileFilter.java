package viewer;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the names readFile can read, by extension and ignoring case.
 */
public final class TrackFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".kml") || name.endsWith(".kmz") || name.endsWith(".gpx") || name.endsWith(".csv")
                || name.endsWith(".txt") || name.endsWith(".nmea") || name.endsWith(".gps");
    }
}
