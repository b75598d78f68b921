/*
 * Reads GPS tracks from CSV, KML or KMZ, GPX and NMEA files into caller-supplied lists and maps,
 * and also serves as a call dispatcher, a dependency sorter, a code point table builder and a file
 * chooser dialog, chosen by the constructor and by kind. The four untyped slots first to fourth
 * hold different state in each role, so a method only works on an instance built for it. The KML
 * and GPX readers share the TrackState kept in first, readCsv uses the two date formats in second
 * and third, and readNmea logs under the tag in fourth. The dispatcher keeps waiting, running and
 * in-flight deques in second, third and fourth, with the executor created lazily in first.
 * showFileChooser overwrites first, second and third with dialog entries, whatever role the
 * instance had.
 */
package unnamed;

import track.TrackPoint;

import android.app.AlertDialog;
import android.graphics.Typeface;

import com.torreza.gpstrackviewer.GPSTrackViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every slot is cast at the point of use, so calling a method on an instance of the wrong kind
 * fails with a ClassCastException or a NullPointerException rather than a type error.
 */
public final class TrackLoader implements InstanceProvider {
    // selects which role this instance plays; the four slots below are used differently per role
    public final int kind;
    /**
     * kind 0 holds a TrackState, kind 4 holds the executor once getExecutor has run, the default
     * case holds an ObjectPool, and kind 7 holds the metadata reader.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * The track file reader: the state the KML and GPX handlers share, the two date formats
     * readCsv tries, and the tag readNmea logs under.
     */
    public TrackLoader() {
        // kind 0 is the track reader instance that readCsv, readKml, readGpx and readNmea expect.
        this.kind = 0;
        this.first = new TrackState();
        // The first pattern parses in the default time zone; the second matches a literal Z suffix
        // and is therefore pinned to UTC.
        this.second = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.third = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        ((SimpleDateFormat) this.third).setTimeZone(TimeZone.getTimeZone("UTC"));
        this.fourth = "ReadNMEA";
    }

    /**
     * kind 4 leaves first null so that getExecutor builds the pool on first use; any other kind
     * gets the graph state that visit reads from third.
     */
    public TrackLoader(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.second = new ArrayDeque();
                this.third = new ArrayDeque();
                this.fourth = new ArrayDeque();
                return;
            default:
                this.first = new ObjectPool(10);
                this.third = new CompactMap(0);
                this.second = new ArrayList();
                this.fourth = new HashSet();
                return;
        }
    }

    /**
     * Only kind is set and all four slots stay null, so this instance relies on later assignments
     * such as those made by showFileChooser.
     */
    public TrackLoader(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * get() uses this constructor to wire four provided values into a kind 9 instance.
     */
    public TrackLoader(Object cache, Object dispatcher, Object asyncCalls, Object readyAsyncCalls, int kind) {
        this.kind = kind;
        this.first = cache;
        this.second = dispatcher;
        this.third = asyncCalls;
        this.fourth = readyAsyncCalls;
    }

    /**
     * kind 7 keeps the typeface in fourth, the reader in first, and fills a char table in second
     * and a TrieNode in third from each metadata entry.
     */
    public TrackLoader(Typeface typeface, MetadataTable reader) {
        this.kind = 7;
        this.fourth = typeface;
        this.first = reader;
        this.third = new TrieNode(1024);
        // vector fields store an offset to the vector, whose first int is its length
        int __offset = reader.offset(6);
        int listLength;
        if (__offset != 0) {
            int vectorPosition = __offset + reader.position;
            listLength = ((ByteBuffer) reader.buffer).getInt(((ByteBuffer) reader.buffer).getInt(vectorPosition) + vectorPosition);
        } else {
            listLength = 0;
        }
        // Each entry gets two chars, because Character.toChars writes a surrogate pair for a code
        // point above the Basic Multilingual Plane; a code point inside it writes one char and
        // leaves the second slot at its zero default.
        this.second = new char[listLength * 2];
        // The same vector is read again, so metadataSize always equals listLength and the loop
        // stays within the char table.
        int __offset2 = reader.offset(6);
        int metadataSize;
        if (__offset2 != 0) {
            int vectorPosition = __offset2 + reader.position;
            metadataSize = ((ByteBuffer) reader.buffer).getInt(((ByteBuffer) reader.buffer).getInt(vectorPosition) + vectorPosition);
        } else {
            metadataSize = 0;
        }
        for (int i = 0; i < metadataSize; i++) {
            GlyphMetadata meta = new GlyphMetadata(this, i);
            char[] chars = (char[]) this.second;
            MetadataEntry b = meta.getEntry();
            int __offset3 = b.offset(4);
            // An entry with no code point field writes code point 0 at position i times 2.
            Character.toChars(__offset3 != 0 ? ((ByteBuffer) b.buffer).getInt(__offset3 + b.position) : 0, chars, i * 2);
            MetadataEntry b2 = meta.getEntry();
            int __offset4 = b2.offset(16);
            int codepointsLength;
            if (__offset4 != 0) {
                int vectorPosition = __offset4 + b2.position;
                codepointsLength = ((ByteBuffer) b2.buffer).getInt(((ByteBuffer) b2.buffer).getInt(vectorPosition) + vectorPosition);
            } else {
                codepointsLength = 0;
            }
            // An entry whose code point vector is missing or empty stops construction here, so
            // every entry inserted into the trie has at least one code point.
            boolean isValid = codepointsLength > 0;
            if (!isValid) {
                Errors.illegalArgument("invalid metadata codepoint length");
                throw null;
            }
            TrieNode idList = (TrieNode) this.third;
            MetadataEntry b3 = meta.getEntry();
            int __offset5 = b3.offset(16);
            int codepointsLength2;
            if (__offset5 != 0) {
                int vectorPosition = __offset5 + b3.position;
                codepointsLength2 = ((ByteBuffer) b3.buffer).getInt(((ByteBuffer) b3.buffer).getInt(vectorPosition) + vectorPosition);
            } else {
                codepointsLength2 = 0;
            }
            // The range runs from 0 to the last index of the entry's code point vector; for
            // example, a sequence of three code points is inserted with the bounds 0 and 2.
            idList.put(meta, 0, codepointsLength2 - 1);
        }
    }

    /**
     * Only points is filled; waypoints is cleared and stays empty.
     */
    public void readCsv(String file, List points, List waypoints) {
        Logger.info("ReadCSV", "File: " + file);
        points.clear();
        waypoints.clear();
        long ny1 = System.nanoTime();
        // try-with-resources closes the reader on every path. An empty or non-numeric coordinate
        // makes Double.parseDouble throw a NumberFormatException, which neither catch handles, so
        // it propagates and leaves points partly filled.
        try (CsvReader cf = new CsvReader(file)) {
            cf.readHeaders();
            while (cf.readRecord()) {
                String lat = cf.get("Lat");
                String lon = cf.get("Lng");
                // An empty string from get is taken to mean the column is missing, so the Lat/Lng
                // headers are tried first and Latitude/Longitude second.
                if (lat.equalsIgnoreCase("")) {
                    lat = cf.get("Latitude");
                }
                if (lon.equalsIgnoreCase("")) {
                    lon = cf.get("Longitude");
                }
                String alt = cf.get("Alt");
                if (alt.equalsIgnoreCase("")) {
                    alt = cf.get("Altitude(m)");
                }
                // When neither altitude column has a value, altitude becomes 0.
                if (alt.equalsIgnoreCase("")) {
                    alt = "0";
                }
                String time = cf.get("Time");
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lon);
                double altitude = Double.parseDouble(alt);
                // When both date formats fail, the point keeps this construction time instead of
                // the record's time.
                Date dt = new Date();
                try {
                    dt = ((SimpleDateFormat) this.second).parse(time);
                } catch (ParseException ex) {
                    try {
                        dt = ((SimpleDateFormat) this.third).parse(time);
                    } catch (ParseException e) {
                    }
                }
                points.add(new AdvLocationPoint(latitude, longitude, altitude, dt));
            }
        } catch (FileNotFoundException ex2) {
            ex2.printStackTrace();
        } catch (IOException ex3) {
            ex3.printStackTrace();
        }
        long ny2 = System.nanoTime();
        // Elapsed nanoseconds are divided by 1e9 to log seconds; for example, 250000000 ns logs
        // 0.25.
        Logger.info("TIME", "ReadCSV:  " + ((ny2 - ny1) / 1.0E9d));
    }

    /**
     * Clears all four outputs, parses one KML document with KmlParser into them, and then links
     * style maps to the styles they refer to.
     */
    public void readKml(String file, List points, List waypoints, HashMap polygons, HashMap lines) throws IOException, ParserConfigurationException, SAXException {
        Logger.info("ReadKML", "File: [" + true + "] " + file);
        points.clear();
        waypoints.clear();
        polygons.clear();
        lines.clear();
        TrackState trackState = (TrackState) this.first;
        long ny1 = System.nanoTime();
        Logger.info("ParseKML_Univ", "File: " + file);
        StringBuilder xmlBuilder = new StringBuilder();
        File gpsfile = new File(file);
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        KmlParser myHandler = new KmlParser(trackState, xmlBuilder, lines, points, waypoints, gpsfile, polygons);
        InputStream inputStream = null;
        // The holder's value stays null unless the file is a .kmz, and the finally block uses that
        // to choose what to close.
        ValueHolder zip = new ValueHolder(24);
        // The extension check ignores case, so both .KMZ and .kmz are opened as zip archives.
        if (!gpsfile.getName().toLowerCase().endsWith(".kmz")) {
            inputStream = new FileInputStream(gpsfile);
        } else {
            zip.value = new ZipFile(gpsfile);
            synchronized (zip) {
                Enumeration<? extends ZipEntry> entries = ((ZipFile) zip.value).entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Only the first entry ending in .kml, in the archive's enumeration order, is
                    // parsed; any other KML entries are ignored.
                    if (entry.getName().toLowerCase().endsWith(".kml")) {
                        inputStream = ((ZipFile) zip.value).getInputStream(entry);
                        break;
                    }
                }
            }
        }
        // The clock is read after the file or archive has been opened, so the next timing log
        // covers only decoding and parsing.
        long ny2 = System.nanoTime();
        try {
            if (inputStream == null) {
                // A .kmz with no .kml entry ends up here; the finally block still closes the
                // archive.
                throw new FileNotFoundException("No .kml entry in " + file);
            }
            InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader buff = new BufferedReader(inputReader, 8192);
            // The parser reads this character stream, so decoding is fixed at UTF-8 whatever the
            // XML declaration says.
            InputSource inputSource = new InputSource(buff);
            inputSource.setEncoding("UTF-8");
            sp.parse(inputSource, myHandler);
        } finally {
            // closing the archive closes the entry's stream too
            if (zip.value != null) {
                ((ZipFile) zip.value).close();
            } else {
                inputStream.close();
            }
        }
        long ny3 = System.nanoTime();
        Logger.info("TIME", "InputStreamReader (BufferedReader):  " + ((ny3 - ny2) / 1.0E9d));
        try {
            // link each style map entry to the last style registered under its referenced id
            for (Map.Entry mapEntry : (Set<Map.Entry>) ((ConcurrentHashMap) trackState.styles).entrySet()) {
                for (Style loopStyle2 : (List<Style>) mapEntry.getValue()) {
                    if (loopStyle2 instanceof StyleMap) {
                        StyleMap loopMap2 = (StyleMap) loopStyle2;
                        for (Map.Entry mappingEntry : (Set<Map.Entry>) loopMap2.pairs.entrySet()) {
                            String name = (String) mappingEntry.getKey();
                            String styleRefKey = (String) mappingEntry.getValue();
                            // A reference to an id that no style was registered under is skipped,
                            // which leaves that name unmapped.
                            if (((ConcurrentHashMap) trackState.styles).containsKey(styleRefKey)) {
                                List<Style> linkedStyles = (List) ((ConcurrentHashMap) trackState.styles).get(styleRefKey);
                                // A name the map already holds is kept, so rerunning this loop
                                // does not replace earlier links.
                                if (!loopMap2.styles.containsKey(name)) {
                                    loopMap2.styles.put(name, linkedStyles.get(linkedStyles.size() - 1));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure while linking is only logged; the points, waypoints, polygons and lines
            // parsed before it remain in the outputs.
            Logger.error("SAX", "Error while mapping Style/StyleMap", ex);
        }
        long ny4 = System.nanoTime();
        // This figure runs from the start of the method and therefore includes opening the file.
        Logger.info("TIME", "ParseKML_Univ:  " + ((ny4 - ny1) / 1.0E9d));
    }

    // tracks and routes go into lines, as the lines of a KML file do
    public void readGpx(String file, List points, List waypoints, HashMap polygons, HashMap lines) throws IOException, ParserConfigurationException, SAXException {
        Logger.info("ReadGPX", "File: " + file);
        points.clear();
        waypoints.clear();
        polygons.clear();
        lines.clear();
        long ny1 = System.nanoTime();
        SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
        // Unlike readKml, the parser opens the file itself, so the encoding comes from the
        // document. polygons is cleared but not passed to the handler, so it always stays empty.
        sp.parse(new File(file), new GpxHandler((TrackState) this.first, points, new StringBuilder(), waypoints, lines));
        long ny2 = System.nanoTime();
        Logger.info("TIME", "ReadGPX:  " + ((ny2 - ny1) / 1.0E9d));
    }

    public void readNmea(String filePath, List points, List waypoints) throws IOException {
        String LISTTAG = (String) this.fourth;
        Logger.info("ReadNMEA", "File: " + filePath);
        points.clear();
        waypoints.clear();
        long ny1 = System.nanoTime();
        File nmeafilegpx = new File(filePath);
        // A missing file returns with both lists cleared and without logging a time.
        if (!nmeafilegpx.exists()) {
            return;
        }
        FileInputStream fis = new FileInputStream(nmeafilegpx);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        // The loop stops once ready() reports no buffered input, not only at end of file.
        while (bufferedReader != null && bufferedReader.ready()) {
            String sentence = bufferedReader.readLine();
            // Only RMC sentences, with either the GP or the GN talker prefix, become points; every
            // other sentence is ignored.
            if ((sentence != null && sentence.startsWith("$GPRMC")) || (sentence != null && sentence.startsWith("$GNRMC"))) {
                try {
                    // The lookbehind splits after each comma and keeps the comma on its field, so
                    // the replace calls below strip it. For example,
                    // $GPRMC,123519,A,4807.038,N,01131.000,E gives latitude 4807.038 at index 3, N
                    // at index 4, longitude 01131.000 at index 5 and E at index 6.
                    String[] fields = sentence.split("(?<=[,])");
                    if (fields.length < 7) {
                        Logger.info(LISTTAG, "Skipping invalid: " + sentence);
                        continue;
                    }
                    String latField = fields[3].replace(",", "");
                    String latDirField = fields[4].replace(",", "");
                    String lonField = fields[5].replace(",", "");
                    String lonDirField = fields[6].replace(",", "");
                    TrackPoint w;
                    // A sentence with an empty latitude or longitude field yields no point.
                    if (latField != null && latField.trim().length() != 0
                            && lonField != null && lonField.trim().length() != 0) {
                        // NmeaCoordinates returns millionths of a degree, so dividing by 1E06
                        // gives decimal degrees; altitude is set to 0 because RMC carries none.
                        w = new TrackPoint(NmeaCoordinates.toMicroDegrees(latField, latDirField) / 1E06,
                                NmeaCoordinates.toMicroDegrees(lonField, lonDirField) / 1E06, 0.0);
                    } else {
                        w = null;
                    }
                    if (w != null) {
                        AdvLocationPoint gpsrecord;
                        if (w instanceof AdvLocationPoint) {
                            gpsrecord = (AdvLocationPoint) w;
                        } else {
                            gpsrecord = new AdvLocationPoint(w.latitude, w.longitude, w.altitude);
                            gpsrecord.time = w.time;
                            gpsrecord.provider = w.provider;
                        }
                        // createLocation is called before the record is added, so every stored
                        // point has its location built.
                        gpsrecord.createLocation();
                        points.add(gpsrecord);
                    }
                } catch (Exception e) {
                    // A failure on one sentence is logged and reading continues with the next
                    // line.
                    Logger.error(LISTTAG, "Error ReadNMEA", e);
                }
            }
        }
        if (bufferedReader != null) {
            bufferedReader.close();
        }
        long ny2 = System.nanoTime();
        Logger.info("TIME", "ReadNMEA:  " + ((ny2 - ny1) / 1.0E9d));
    }

    // depth-first topological sort; nodes currently on the path are kept in visiting
    public void visit(Object node, ArrayList result, HashSet visiting) {
        // A node already in result is returned at once, so a dependency shared by several nodes
        // appears only once.
        if (result.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // third maps each node to its list of dependencies. Those are placed first, so a chain A
        // to B to C produces the result C, B, A.
        ArrayList edges = (ArrayList) ((CompactMap) this.third).get(node);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), result, visiting);
            }
        }
        // The node is removed from the current path before it is added, so a diamond, where two
        // nodes depend on the same one, is not reported as a cycle.
        visiting.remove(node);
        result.add(node);
    }

    /**
     * The method synchronizes on this, so concurrent callers share one pool. Core size 0 with a
     * SynchronousQueue hands each task straight to a thread, creating a new one when none is idle,
     * and idle threads end after 60 seconds.
     */
    public synchronized ExecutorService getExecutor() {
        ExecutorService executorService;
        if (this.first == null) {
            TimeUnit timeUnit = TimeUnit.SECONDS;
            SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<>();
            NamedThreadFactory threadFactory = new NamedThreadFactory(NetUtil.CLIENT_NAME + " Dispatcher", false);
            this.first = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory);
        }
        executorService = (ThreadPoolExecutor) this.first;
        return executorService;
    }

    @Override
    public Object get() {
        // third is treated as a LazyValue and the others as InstanceProviders; each value is read
        // once to build a kind 9 instance.
        return new TrackLoader((Executor) ((InstanceProvider) this.first).get(), (Component) ((InstanceProvider) this.second).get(), (LazyValue) ((LazyValue) this.third).get(), (Component) ((InstanceProvider) this.fourth).get(), 9);
    }

    public void finished(NetworkCall call) {
        ValueHolder task;
        // The shutdown state is read before taking the lock; getExecutor takes the same monitor,
        // so this call is not made while holding it.
        boolean isShutdown = getExecutor().isShutdown();
        synchronized (this) {
            // fourth holds the in-flight calls; a call that is not in it, for example one reported
            // twice, throws instead of being ignored.
            if (!((ArrayDeque) this.fourth).remove(call)) {
                throw new IllegalStateException("Call wasn't in-flight!");
            }
            if (isShutdown) {
                // Once the executor is shut down, every waiting call is drained at once instead of
                // up to the limit.
                List calls = CollectionUtil.toList((ArrayDeque) this.second);
                ((ArrayDeque) this.second).clear();
                task = new ValueHolder(calls, 15);
            } else {
                ArrayList arrayList = new ArrayList();
                Iterator it = ((ArrayDeque) this.second).iterator();
                // waiting calls move to the running ones while fewer than 64 run
                while (it.hasNext() && ((ArrayDeque) this.third).size() < 64) {
                    Object waiting = it.next();
                    it.remove();
                    arrayList.add(waiting);
                    ((ArrayDeque) this.third).add(waiting);
                }
                task = new ValueHolder(arrayList, 15);
            }
        }
        // a shut down executor rejects the calls taken off the queue
        for (Object promoted : (List) task.value) {
            getExecutor().execute((NetworkCall) promoted);
        }
    }

    /**
     * Builds a list of writable storage roots, then shows a dialog whose labels are in second and
     * whose target files are at the same index in first; third keeps the roots for the * view.
     */
    public void showFileChooser(String path, GPSTrackViewer ma) {
        ArrayList<File> allowedPaths = new ArrayList<>();
        ArrayList<String> allowedFilePaths = new ArrayList<>();
        ArrayList<String> possibleFilePaths = new ArrayList<>();
        possibleFilePaths.add("/sdcard/");
        possibleFilePaths.add("/mnt/sdcard/");
        possibleFilePaths.add("/external_sd/");
        possibleFilePaths.add("/extSdCard/");
        possibleFilePaths.add("/sdcard/external_sd/");
        possibleFilePaths.add("/sdcard/extSdCard/");
        possibleFilePaths.add("/storage/external_sd/");
        possibleFilePaths.add("/storage/extSdCard/");
        possibleFilePaths.add("/mnt/external_sd/");
        possibleFilePaths.add("/mnt/extSdCard/");
        possibleFilePaths.add("/Removable/MicroSD/");
        possibleFilePaths.add("/sdcard-ext/");
        try {
            // If getExternalFilesDir returns null, the NullPointerException is caught by the outer
            // handler, which skips the loop, so no app data directories are added.
            possibleFilePaths.add(ma.getExternalFilesDir(null).getPath());
            Iterator<String> it = possibleFilePaths.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String searchPath = it.next();
                // Each candidate root is tried with this app's Android/data/<package>/files
                // directory appended; only directories that exist and are writable are kept.
                String Bdir = new File(searchPath).getPath() + "/Android/data/" + ma.getPackageName() + "/files";
                File BdirFile = new File(Bdir);
                try {
                    if (BdirFile.exists() && BdirFile.canWrite()) {
                        allowedFilePaths.add(BdirFile.getPath());
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex2) {
        }
        // The candidate roots themselves are added before the app directories, so the roots come
        // first in the * view.
        Iterator<String> it2 = possibleFilePaths.iterator();
        while (it2.hasNext()) {
            String possible = it2.next();
            File possibleFile = new File(possible);
            if (possibleFile.exists() && possibleFile.canWrite()) {
                allowedPaths.add(possibleFile);
            }
        }
        Iterator<String> it3 = allowedFilePaths.iterator();
        while (it3.hasNext()) {
            String fp = it3.next();
            File possibleFile2 = new File(fp);
            if (possibleFile2.exists() && possibleFile2.canWrite()) {
                allowedPaths.add(possibleFile2);
            }
        }
        this.third = allowedPaths.toArray(new File[allowedPaths.size()]);
        // A null or empty path opens the filesystem root.
        if (path == null || path.equalsIgnoreCase("")) {
            path = "/";
        }
        // * lists the roots found above; when none are writable it falls back to the filesystem
        // root.
        if (path.equals("*")) {
            File[] fileArr = (File[]) this.third;
            if (fileArr == null || fileArr.length == 0) {
                path = "/";
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ma);
        File folder = new File(path);
        // listFiles returns null when the directory cannot be read, which the next check turns
        // into an empty list.
        File[] listOfFiles = folder.exists() ? folder.listFiles(new FileChooserFilter()) : new File[0];
        if (listOfFiles == null) {
            listOfFiles = new File[0];
        }
        if (path.equals("*")) {
            // The * view always starts with / and /storage, followed by each writable root under
            // its full path.
            this.first = new File[(((File[]) this.third).length + 2)];
            this.second = new String[(((File[]) this.third).length + 2)];
            ((File[]) this.first)[0] = new File("/");
            ((String[]) this.second)[0] = "/";
            ((File[]) this.first)[1] = new File("/storage");
            ((String[]) this.second)[1] = "/storage";
            for (int i = 0; i < ((File[]) this.third).length; i++) {
                ((File[]) this.first)[i + 2] = ((File[]) this.third)[i];
                ((String[]) this.second)[i + 2] = ((File[]) this.third)[i].getPath();
            }
        } else if (path.equals("/")) {
            // The root view starts with the * entry, followed by the root's children under their
            // names only.
            this.first = new File[(listOfFiles.length + 1)];
            this.second = new String[(listOfFiles.length + 1)];
            ((File[]) this.first)[0] = new File("*");
            ((String[]) this.second)[0] = "*";
            for (int i2 = 0; i2 < listOfFiles.length; i2++) {
                ((File[]) this.first)[i2 + 1] = listOfFiles[i2];
                ((String[]) this.second)[i2 + 1] = listOfFiles[i2].getName();
            }
        } else {
            // A subdirectory view starts with *, / and .., followed by its children.
            this.first = new File[(listOfFiles.length + 3)];
            this.second = new String[(listOfFiles.length + 3)];
            ((File[]) this.first)[0] = new File("*");
            ((String[]) this.second)[0] = "*";
            ((File[]) this.first)[1] = new File("/");
            ((String[]) this.second)[1] = "/";
            // parent directory: every path segment except the last
            String[] newPaths = path.split("/");
            StringBuilder parentPath = new StringBuilder("");
            // For example, /sdcard/tracks splits into "", "sdcard" and "tracks"; joining all but
            // the last gives /sdcard/.
            for (int i3 = 0; i3 < newPaths.length - 1; i3++) {
                parentPath.append(newPaths[i3]);
                parentPath.append("/");
            }
            ((File[]) this.first)[2] = new File(parentPath.toString());
            ((String[]) this.second)[2] = "..";
            for (int i4 = 0; i4 < listOfFiles.length; i4++) {
                ((File[]) this.first)[i4 + 3] = listOfFiles[i4];
                ((String[]) this.second)[i4 + 3] = listOfFiles[i4].getName();
            }
        }
        builder.setTitle("Path: " + path);
        // The FileClickListener gets this instance, so a tapped label's position matches the file
        // at the same index in first.
        builder.setItems((String[]) this.second, new FileClickListener(this, ma));
        builder.setNegativeButton("Cancel", new CancelClickListener(this));
        builder.create().show();
    }
}
