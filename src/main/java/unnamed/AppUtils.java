/*
 * Static helpers: recursive Douglas-Peucker simplification of TrackPoint lists, great-circle
 * distance in meters, CDATA extraction, '#' trimming, and a signature-based build check. The check
 * runs once and leaves its result in the shared static fields buildType, signatureHashes and
 * checked, which later calls read back.
 */
package unnamed;

import track.TrackPoint;

import android.content.ContextWrapper;
import android.content.pm.Signature;

import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AppUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.US);
    public static String packageName;
    public static String versionName;
    public static int versionCode;
    public static String buildTag;
    /**
     * Set by checkBuildType: 0 when no signature matches, 1 or 3 for the first known hash, 2 for
     * the second, 5 when the lookup throws.
     */
    public static int buildType = 0;
    public static String signatureHashes = "";
    public static boolean checked = false;

    static {
        new DecimalFormat("00");
    }

    /**
     * Finds the point between start and end farthest from the chord joining them, records its
     * index and recurses on both halves; indexes arrive in recursion order, not sorted, and start
     * and end themselves are never added.
     */
    public static void douglasPeucker(List points, Integer start, Integer end, ArrayList result) {
        Integer maxIndex = 0;
        Double maxDistance = 0.0d;

        for (Integer i = start; i < end; i = Integer.valueOf(i.intValue() + 1)) {
            TrackPoint start2 = (TrackPoint) points.get(start);
            TrackPoint end2 = (TrackPoint) points.get(end);
            TrackPoint current = (TrackPoint) points.get(i);


            // Twice the triangle area over the base is the perpendicular distance; e.g. start
            // (0,0), end (2,0), current (1,1) give area 1, bottom 2, distance 1, so index 1 is
            // kept and both halves then hold no interior point.
            double area = Math.abs(0.5 * (start2.y * end2.x + end2.y * current.x + current.y * start2.x - end2.y * start2.x - current.y * end2.x - start2.y * current.x));
            double bottom = Math.sqrt(Math.pow(start2.y - end2.y, 2.0) + Math.pow(start2.x - end2.x, 2.0));
            Double distance = Double.valueOf((area / bottom) * 2.0d);

            if (distance.doubleValue() > maxDistance.doubleValue()) {
                maxIndex = i;
                maxDistance = distance;
            }
        }
        // Points within 3.0E-6 of the chord are dropped, and the search also stops when the best
        // index is 0.
        if (maxDistance.doubleValue() <= 3.0E-6d || maxIndex == 0) {
            return;
        }
        result.add(maxIndex);
        douglasPeucker(points, start, maxIndex, result);
        douglasPeucker(points, maxIndex, end, result);
    }

    public static String extractCdata(String text) {
        if (!text.contains("<![CDATA[")) {
            return text;
        }
        String substring = text.substring(text.indexOf("<![CDATA[") + 9);
        // 9 is the length of the opening marker; with no later ]]> indexOf returns -1 and
        // substring throws.
        return substring.substring(0, substring.indexOf("]]>"));
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        // For identical points, rounding can push this just above 1, so acos gets it held at 1.
        double sin = (Math.sin((lat1 * Math.PI) / 180.0d) * Math.sin((lat2 * Math.PI) / 180.0d)) + (Math.cos((lat1 * Math.PI) / 180.0d) * Math.cos((lat2 * Math.PI) / 180.0d) * Math.cos((theta * Math.PI) / 180.0d));
        // Degrees of arc times 60 nautical miles, times 1.1515, give statute miles; one degree
        // along a meridian is about 69.09 miles, about 111,190 meters.
        double dist = ((Math.acos(Math.min(sin, 1.0d)) * 180.0d) / Math.PI) * 60.0d * 1.1515d;
        // The unit string is fixed as meter, so the meter conversion is always the one returned.
        if (!"meter".equalsIgnoreCase("miles")) {
            if ("meter".equalsIgnoreCase("meter")) {
                return dist * 1.609344d * 1000.0d;
            }
            if ("meter".equalsIgnoreCase("km")) {
                return dist * 1.609344d;
            }
            if ("meter".equalsIgnoreCase("n")) {
                return dist * 0.8684d;
            }
        }
        return dist;
    }

    public static int checkBuildType(ContextWrapper context) {
        // checked is set before the lookup, so the check runs once even if it throws, and later
        // calls return the cached code.
        if (!checked) {
            try {
                String str = "";
                signatureHashes = str;
                buildType = 0;
                checked = true;
                // 64 is PackageManager.GET_SIGNATURES.
                Signature[] signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                int i = 0;
                while (true) {
                    if (i >= signatureArr.length) {
                        break;
                    }
                    signatureArr[i].hashCode();
                    BufferedWriter bufferedWriter = Logger.writer;
                    signatureHashes += signatureArr[i].hashCode() + ", ";
                    // Signatures are checked in order, so a later match overwrites a code set by
                    // an earlier one.
                    if (signatureArr[i].hashCode() == 1359796361) {
                        Logger.log("DEBUG", "This is a release build!");
                        int z = 0;
                        buildType = 1;
                        Field[] declaredFields = AppUtils.class.getDeclaredFields();
                        for (Field field : declaredFields) {
                            if (Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase("LicCached")) {
                                z = 1;
                            }
                        }
                        if (z != 0) {
                            Logger.log("DEBUG", "This is a release build, ProGuard NOT applied!");
                            buildType = 3;
                        }
                    }
                    if (signatureArr[i].hashCode() == -2122772663) {
                        Logger.log("DEBUG", "This is a debug build!");
                        buildType = 2;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("DEBUG", "Error checking build type: " + e.toString());
                buildType = 5;
            }

            // signatureHashes ends as each hash followed by ", " and then the final code.
            signatureHashes += buildType;

        }
        return buildType;
    }

    /**
     * Strips every leading and trailing '#' but keeps inner ones: "##a#b#" becomes "a#b", and an
     * all-'#' string becomes empty.
     */
    public static String trimHashes(String text) {
        while (text.startsWith("#")) {
            text = text.substring(1);
        }
        while (text.endsWith("#")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
