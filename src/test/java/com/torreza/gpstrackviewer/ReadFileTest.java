/*
 * Robolectric tests that read files in each supported format (KML, KMZ, GPX, CSV and NMEA) into
 * one viewer, by setting viewer.filePath and calling readFile. After each read they check the
 * lists the viewer fills: tracks with every point, polylineTracks and polygonTracks keyed by name,
 * the waypoints list and the action bar subtitle. Several tests read more than one file into the
 * same viewer, so each read must replace the previous one's results rather than add to them. The
 * format is chosen by the file extension, not by the contents.
 */
package com.torreza.gpstrackviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import track.TrackPoint;
import unnamed.AdvLocationPoint;
import unnamed.StyleMap;
import unnamed.Style;

/** Each track format read through GPSTrackViewer.readFile, as the app reads the current file. */
@RunWith(RobolectricTestRunner.class)
public class ReadFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fresh viewer built in setUp for each test; every read in a test reuses it.
     */
    private GPSTrackViewer viewer;

    /**
     * Shared by the KML and KMZ tests. It has two lines named Road to test name clashes, a style
     * map that points to a style, a four-point ring, and a point placemark with a CDATA name, a
     * "Created: " description and a UTC timestamp.
     */
    private static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Doc</name>\n"
            + "<Style id=\"red\"><LineStyle><color>ff0000ff</color><width>3</width></LineStyle></Style>\n"
            + "<StyleMap id=\"map\"><Pair><key>normal</key><styleUrl>#red</styleUrl></Pair></StyleMap>\n"
            + "<Placemark><name>Road</name><styleUrl>#map</styleUrl><LineString><coordinates>\n"
            + "8.0,47.0,400 8.1,47.1,410\n8.2,47.2,420</coordinates></LineString></Placemark>\n"
            + "<Placemark><name>Road</name><LineString><coordinates>9.0,46.0 9.1,46.1</coordinates></LineString></Placemark>\n"
            + "<Placemark><name>Area</name><styleUrl>#red</styleUrl><Polygon><outerBoundaryIs><LinearRing><coordinates>"
            + "7.0,45.0 7.1,45.0 7.1,45.1 7.0,45.0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
            + "<Placemark><name><![CDATA[Home]]></name><description>Created: Start</description>"
            + "<TimeStamp><when>2020-05-01T10:00:00Z</when></TimeStamp><Point><coordinates>8.5,47.3,400</coordinates></Point></Placemark>\n"
            + "</Document></kml>\n";

    @Before
    public void setUp() {
        viewer = Robolectric.buildActivity(GPSTrackViewer.class).setup().get();
    }

    private File write(String name, String text) throws Exception {
        // Written with the platform default charset; the test texts use only ASCII.
        File file = new File(tmp.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    private void read(File file) {
        // readFile works from the filePath field, so the path must be set first.
        viewer.filePath = file.getPath();
        viewer.readFile();
    }

    /**
     * Parses the time as UTC and returns epoch milliseconds, to compare with timestamps that end
     * in Z.
     */
    private static long utc(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }

    private static String names(List<TrackPoint> points) {
        StringBuilder out = new StringBuilder();
        // Every name is followed by '|', so the result always ends with a separator and an empty
        // list gives "".
        for (TrackPoint p : points) out.append(p.name).append('|');
        return out.toString();
    }

    @Test
    public void kmlLinesRingsPlacemarksAndStyles() throws Exception {
        read(write("tour.kml", KML));

        assertEquals("tour.kml", viewer.getActionBar().getSubtitle());
        // every line and ring point is part of the overview track
        assertEquals(3 + 2 + 4, viewer.tracks.size());
        // Only the two lines are counted here; the polygon is stored separately in polygonTracks.
        assertEquals(2, viewer.polylineTracks.size());
        List<TrackPoint> road = viewer.polylineTracks.get("Road");
        assertEquals(3, road.size());
        assertEquals(47.1, road.get(1).latitude, 1e-9);
        assertEquals(8.1, road.get(1).longitude, 1e-9);
        assertEquals(410, road.get(1).altitude, 1e-9);
        // the second line of the same name is stored under a name made unique
        assertEquals("Road.", viewer.polylineTracks.get("Road.").get(0).name);

        // the style map's "normal" entry resolves to the style it names; KML aabbggrr is read as ARGB
        Style lineStyle = ((AdvLocationPoint) road.get(0)).style;
        assertTrue(lineStyle instanceof StyleMap);
        Style normal = (Style) ((StyleMap) lineStyle).styles.get("normal");
        // The colour ff0000ff split as aa bb gg rr gives alpha ff, blue 00, green 00 and red ff,
        // which is Color.RED (0xFFFF0000).
        assertEquals(Color.RED, normal.color);
        assertEquals(3.0, normal.width, 1e-9);

        List<TrackPoint> area = viewer.polygonTracks.get("Area");
        assertEquals(4, area.size());
        // The polygon refers to the same Style object that the map entry resolves to, so a style
        // is shared by its id rather than rebuilt for each use.
        assertSame(normal, ((AdvLocationPoint) area.get(0)).style);

        // the first point of each line and ring is listed with the placemarks
        assertEquals("PL: Road|Road.|PR: Area|Home|", names(viewer.waypoints));
        TrackPoint home = viewer.waypoints.get(3);
        // The "Created: " prefix is removed from the description.
        assertEquals("Start", home.description);
        assertEquals(47.3, home.latitude, 1e-9);
        assertEquals(utc("2020-05-01 10:00:00"), home.time.getTime());
    }

    @Test
    public void kmzReadsTheKmlInside() throws Exception {
        File file = new File(tmp.getRoot(), "tour.kmz");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // The text entry comes before doc.kml, so the counts below show that the KML entry is
        // read, not simply the first entry in the archive.
        zip.putNextEntry(new ZipEntry("images/readme.txt"));
        zip.write("not a track".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("doc.kml"));
        zip.write(KML.getBytes("UTF-8"));
        zip.close();

        read(file);

        // The same figures as the plain KML test: 9 points, 3 in Road, 4 in Area, 4 waypoints.
        assertEquals(9, viewer.tracks.size());
        assertEquals(3, viewer.polylineTracks.get("Road").size());
        assertEquals(4, viewer.polygonTracks.get("Area").size());
        assertEquals(4, viewer.waypoints.size());
    }

    @Test
    public void gpxWaypointsTrackAndRoute() throws Exception {
        read(write("run.gpx", "<?xml version=\"1.0\"?>\n<gpx version=\"1.1\">\n"
                + "<wpt lat=\"47.5\" lon=\"8.5\"><name>Cafe</name><cmt>Coffee</cmt><time>2020-05-01T09:00:00Z</time></wpt>\n"
                + "<trk><name>Run</name><trkseg>\n"
                + "<trkpt lat=\"47.0\" lon=\"8.0\"><ele>400</ele><time>2020-05-01T10:00:00Z</time></trkpt>\n"
                + "<trkpt lat=\"47.1\" lon=\"8.1\"><ele>410</ele><time>2020-05-01T10:00:01.500Z</time><speed>2.5</speed></trkpt>\n"
                + "</trkseg></trk>\n"
                + "<rte><name>Run</name><rtept lat=\"46.0\" lon=\"9.0\"/><rtept lat=\"46.1\" lon=\"9.1\"/></rte>\n"
                + "</gpx>\n"));

        // Two track points plus two route points; the wpt adds to waypoints only, not to tracks.
        assertEquals(4, viewer.tracks.size());
        assertEquals(2, viewer.polylineTracks.size());
        List<TrackPoint> run = viewer.polylineTracks.get("Run");
        assertEquals(2, run.size());
        assertEquals(410, run.get(1).altitude, 1e-9);
        assertEquals(utc("2020-05-01 10:00:00"), run.get(0).time.getTime());
        // The fractional seconds ".500" add 500 ms to the whole second.
        assertEquals(utc("2020-05-01 10:00:01") + 500, run.get(1).time.getTime());
        // The value from the speed element is read back through the point's Location.
        assertEquals(2.5f, run.get(1).getLocation().getSpeed(), 1e-6);
        // the route of the same name is stored as "Run."
        assertEquals(46.1, viewer.polylineTracks.get("Run.").get(1).latitude, 1e-9);
        assertTrue(viewer.polygonTracks.isEmpty());

        // the waypoint, then the first point of the track and of the route
        assertEquals("Cafe|PL: Run|Run.|", names(viewer.waypoints));
        TrackPoint cafe = viewer.waypoints.get(0);
        assertEquals("Coffee", cafe.description);
        assertEquals(utc("2020-05-01 09:00:00"), cafe.time.getTime());
        // The waypoint entry is the very object held as the track's first point, not a copy.
        assertSame(run.get(0), viewer.waypoints.get(1));
    }

    @Test
    public void csvWithEitherHeaderSet() throws Exception {
        read(write("log.csv", "Lat,Lng,Alt,Acc,Time,Prv\n"
                + "47.0,8.0,400,5,2020-05-01T10:00:00Z,gps\n"
                + "\"47.1\",8.1,,5,2020-05-01T10:00:05Z,gps\n"));
        // The first header set uses Lat and Lng; a quoted field is unquoted and an empty Alt
        // becomes 0.
        assertEquals(2, viewer.tracks.size());
        assertEquals(400, viewer.tracks.get(0).altitude, 1e-9);
        assertEquals(47.1, viewer.tracks.get(1).latitude, 1e-9);
        assertEquals(0, viewer.tracks.get(1).altitude, 1e-9);
        assertEquals(utc("2020-05-01 10:00:05"), viewer.tracks.get(1).time.getTime());
        // CSV input adds no waypoints.
        assertTrue(viewer.waypoints.isEmpty());

        // The second header set uses full names and a time with no zone; this read replaces the
        // two earlier points.
        read(write("other.csv", "Time,Latitude,Longitude,Altitude(m)\n"
                + "2020-05-01 10:00:00,-33.5,151.25,12.5\n"));
        assertEquals(1, viewer.tracks.size());
        TrackPoint p = viewer.tracks.get(0);
        assertEquals(-33.5, p.latitude, 1e-9);
        assertEquals(151.25, p.longitude, 1e-9);
        assertEquals(12.5, p.altitude, 1e-9);
        // The time has no zone, so it is compared with a parse in the default time zone, not with
        // utc.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-05-01 10:00:00"), p.time);
    }

    @Test
    public void nmeaRmcSentences() throws Exception {
        String nmea = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\n"
                + "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\n"
                + "$GPRMC,123520,V,,,,,,,230394,,*6A\n"
                + "$GPRMC,123520,A,48x7.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\n"
                + "$GNRMC,123521,A,3351.000,S,15112.000,W,0.0,0.0,230394,,*6A\n";
        // Each file here is a new read of the same text, so the count is 2 each time, not a
        // running total.
        read(write("drive.nmea", nmea));

        // the GGA sentence is not read; the RMC sentences without a position or with a bad one are skipped
        assertEquals(2, viewer.tracks.size());
        // 4807.038 is 48 degrees plus 7.038 minutes, and 48 + 7.038 / 60 = 48.1173, giving
        // 48117300.
        assertEquals(48117300, viewer.tracks.get(0).toGeoPoint().latitudeE6);
        // 11 + 31 / 60 = 11.5166667, and 11516667 shows the E6 value is rounded, not truncated.
        assertEquals(11516667, viewer.tracks.get(0).toGeoPoint().longitudeE6);
        // The GNRMC sentence is accepted as well: 33 + 51 / 60 = 33.85, made negative by S; 151 +
        // 12 / 60 = 151.2, made negative by W.
        assertEquals(-33.85, viewer.tracks.get(1).latitude, 1e-9);
        assertEquals(-151.2, viewer.tracks.get(1).longitude, 1e-9);
        assertTrue(viewer.waypoints.isEmpty());

        // .txt and .gps are read as NMEA too
        read(write("drive.txt", nmea));
        assertEquals(2, viewer.tracks.size());
        read(write("drive.gps", nmea));
        assertEquals(2, viewer.tracks.size());
    }

    @Test
    public void badPointUnknownExtensionAndMissingFile() throws Exception {
        // a coordinate that does not parse is left out of its line; the rest of the file is read
        read(write("bad.kml", "<kml><Placemark><name>L</name><LineString><coordinates>"
                + "8.0,47.0,0 x,47.1,0 8.2,47.2,0</coordinates></LineString></Placemark>"
                + "<Placemark><name>P</name><Point><coordinates>8.5,47.5,0</coordinates></Point></Placemark></kml>"));
        // Of the three coordinates, the one with "x" is dropped, so 8.2 becomes the second point.
        assertEquals(2, viewer.polylineTracks.get("L").size());
        assertEquals(8.2, viewer.polylineTracks.get("L").get(1).longitude, 1e-9);
        assertEquals("PL: L|P|", names(viewer.waypoints));

        // a short RMC sentence is skipped
        read(write("short.nmea", "$GPRMC,1,A,4807.038\n$GPRMC,123519,A,4807.038,N,01131.000,E\n"));
        // The first sentence has too few fields and is skipped; the second stops right after the
        // E/W field and is still read.
        assertEquals(1, viewer.tracks.size());

        // an unknown extension clears what was read and reads nothing
        read(write("notes.doc", "$GPRMC,123519,A,4807.038,N,01131.000,E\n"));
        // The contents are valid NMEA, but the .doc extension alone means nothing is read.
        assertTrue(viewer.tracks.isEmpty());
        assertNull(viewer.getActionBar().getSubtitle());

        // Gives the viewer a waypoint first, so the missing-file read below must clear it.
        read(write("ok.gpx", "<gpx><wpt lat=\"1\" lon=\"2\"><name>W</name></wpt></gpx>"));
        assertEquals(1, viewer.waypoints.size());
        // a missing file leaves the lists empty and no subtitle
        read(new File(tmp.getRoot(), "gone.gpx"));
        assertTrue(viewer.waypoints.isEmpty());
        assertTrue(viewer.tracks.isEmpty());
        assertNull(viewer.getActionBar().getSubtitle());
    }
}
