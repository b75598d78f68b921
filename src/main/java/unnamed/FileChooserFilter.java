package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists folders and the track files readFile reads (.kml, .kmz, .gpx, .csv, .txt, .nmea, .gps);
 * hidden entries are left out.
 */
public final class FileChooserFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        if (name.startsWith(".")) {
            return false;
        }
        return file.isDirectory() || name.endsWith(".kml") || name.endsWith(".kmz")
                || name.endsWith(".gpx") || name.endsWith(".csv") || name.endsWith(".txt")
                || name.endsWith(".nmea") || name.endsWith(".gps");
    }
}
