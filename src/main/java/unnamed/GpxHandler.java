/*
 * Collects points from a GPX document while a SAX parser walks it. startElement reads the lat and
 * lon attributes and empties the shared text buffer, characters appends element text to it, and
 * endElement files the trimmed text into the string field for that tag. Closing a wpt, trkpt or
 * rtept turns those fields into an AdvLocationPoint and clears them for the next point. Waypoints
 * go to the waypoint list, and track and route points go to both the caller's point list and the
 * current track's list. Closing a trk or rte stores that track's list in lines under a unique
 * name, and with a null point list only waypoints are collected.
 */
package unnamed;

import track.TrackPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class GpxHandler extends DefaultHandler {
    /**
     * Receives the points of all tracks and routes; when null, trk, trkpt, rte and rtept elements
     * are ignored.
     */
    public final List<AdvLocationPoint> trackPoints;
    /**
     * Cleared only at start tags, so at an end tag it holds the text since the latest opening tag,
     * and trim drops the whitespace between tags.
     */
    public final StringBuilder textBuffer;
    public final TrackState trackState;
    public final List<TrackPoint> waypoints;
    /**
     * Maps each track or route name to its point list; names are made unique before insertion.
     */
    public final HashMap lines;
    public String text = "";
    /**
     * Per-point values filled as child elements close; all are reset after a waypoint, and all but
     * name after a track or route point.
     */
    public String name = "";
    public String description = "";
    public String type = "";
    public String comment = "";
    public String category = "";
    public String timeText = "";
    public String latText = "";
    public String lonText = "";
    public String eleText = "";
    public String speedText = "";
    public AdvLocationPoint currentPoint = null;
    /**
     * Both formats read UTC timestamps with a literal Z; the second accepts milliseconds and is
     * tried only when the first fails.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    public final SimpleDateFormat isoMillisDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public GpxHandler(TrackState trackState, List<AdvLocationPoint> trackPoints, StringBuilder textBuffer, List<TrackPoint> waypoints, HashMap lines) {
        this.trackState = trackState;
        this.trackPoints = trackPoints;
        this.textBuffer = textBuffer;
        this.waypoints = waypoints;
        this.lines = lines;
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoMillisDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        text = textBuffer.toString().trim();
        System.out.println("End Element :" + qName);
        if (qName.equalsIgnoreCase("name")) {
            name = text;
        } else if (qName.equalsIgnoreCase("ele")) {
            eleText = text;
        } else if (qName.equalsIgnoreCase("speed")) {
            speedText = text;
        } else if (qName.equalsIgnoreCase("desc")) {
            description = text;
        } else if (qName.equalsIgnoreCase("type")) {
            type = text;
        } else if (qName.equalsIgnoreCase("cmt")) {
            comment = text;
        } else if (qName.equalsIgnoreCase("category")) {
            category = text;
        } else if (qName.equalsIgnoreCase("time")) {
            timeText = text;
        } else if (qName.equalsIgnoreCase("wpt")) {
            // lat and lon come from the opening tag's attributes; parseDouble throws if either was
            // missing or not numeric, and the exception propagates out of the handler.
            double lat = Double.parseDouble(latText);
            double lon = Double.parseDouble(lonText);
            // A point without an ele or speed child gets 0 for that value.
            if (eleText == null || eleText.equalsIgnoreCase("")) {
                eleText = "0";
            }
            if (speedText == null || speedText.equalsIgnoreCase("")) {
                speedText = "0";
            }
            double alt = Double.parseDouble(eleText);
            double speed = Double.parseDouble(speedText);
            // The description is the first non-empty value among desc, cmt, type and category, in
            // that order.
            if (description == null || description.equalsIgnoreCase("")) {
                description = comment;
            }
            if (description == null || description.equalsIgnoreCase("")) {
                description = type;
            }
            if (description == null || description.equalsIgnoreCase("")) {
                description = category;
            }
            Date timeStamp = null;
            // No time element, or text that fits neither pattern, leaves the point's time null.
            if (!timeText.equalsIgnoreCase("")) {
                try {
                    timeStamp = this.isoDateFormat.parse(timeText);
                } catch (ParseException e) {
                    try {
                        timeStamp = this.isoMillisDateFormat.parse(timeText);
                    } catch (ParseException ignored) {
                    }
                }
            }
            currentPoint = new AdvLocationPoint(lat, lon, alt, timeStamp);
            currentPoint.createLocation().setSpeed((float) speed);
            currentPoint.name = AppUtils.extractCdata(name);
            // Literal desc tags and a Created: prefix are stripped before any CDATA wrapper is
            // removed.
            currentPoint.description = description.replace("<desc>", "").replace("</desc>", "").replace("Created: ", "");
            currentPoint.description = AppUtils.extractCdata(currentPoint.description);
            waypoints.add(currentPoint);

            text = "";
            name = "";
            description = "";
            type = "";
            comment = "";
            category = "";
            timeText = "";
            latText = "";
            lonText = "";
            eleText = "";
            speedText = "";
        } else if ((qName.equalsIgnoreCase("trkpt")) || qName.equalsIgnoreCase("rtept")) {
            if (trackPoints == null) {
                return;
            }
            double lat = Double.parseDouble(latText);
            double lon = Double.parseDouble(lonText);
            if (eleText == null || eleText.equalsIgnoreCase("")) {
                eleText = "0";
            }
            if (speedText == null || speedText.equalsIgnoreCase("")) {
                speedText = "0";
            }
            double alt = Double.parseDouble(eleText);
            double speed = Double.parseDouble(speedText);
            if (description == null || description.equalsIgnoreCase("")) {
                description = comment;
            }
            if (description == null || description.equalsIgnoreCase("")) {
                description = type;
            }
            if (description == null || description.equalsIgnoreCase("")) {
                description = category;
            }
            Date timeStamp = null;
            if (!timeText.equalsIgnoreCase("")) {
                try {
                    timeStamp = this.isoDateFormat.parse(timeText);
                } catch (ParseException e) {
                    try {
                        timeStamp = this.isoMillisDateFormat.parse(timeText);
                    } catch (ParseException ignored) {
                    }
                }
            }
            currentPoint = new AdvLocationPoint(lat, lon, alt, timeStamp);
            currentPoint.createLocation().setSpeed((float) speed);
            currentPoint.name = AppUtils.extractCdata(name);
            currentPoint.description = description.replace("<desc>", "").replace("</desc>", "").replace("Created: ", "");
            currentPoint.description = AppUtils.extractCdata(currentPoint.description);

            trackPoints.add(currentPoint);
            // The current track's list is the one later stored in lines when the track closes.
            trackState.points.add(currentPoint);

            // the first point of a track or route is also listed as a waypoint
            if (trackState.isPendingRoute) {
                // isPendingRoute is set at the trk or rte start tag, so only the first point gets
                // the PL: prefix before the current name, and the flag is cleared here.
                currentPoint.name = "PL: " + name;
                trackState.isPendingRoute = false;
                waypoints.add(currentPoint);
            }

            // name is not reset here, so the track name read before its points is still set when
            // the trk or rte element closes, unless a point carried its own name.
            text = "";
            description = "";
            type = "";
            comment = "";
            category = "";
            timeText = "";
            latText = "";
            lonText = "";
            eleText = "";
            speedText = "";
        } else if ((qName.equalsIgnoreCase("trk")) || qName.equalsIgnoreCase("rte")) {
            if (trackPoints == null) {
                return;
            }
            // An empty track or route is not stored.
            if (trackState.points.size() > 0) {
                // make the track name unique
                while (lines.containsKey(name)) {
                    // Dots are appended until the key is free, e.g. Run becomes Run. when Run is
                    // present, or Run.. if that is taken too; the first point is renamed to match.
                    name = name + '.';
                    ((TrackPoint) trackState.points.get(0)).name = name;
                }

                // The stored list is the same object the points were added to, so the next trk or
                // rte start creates a new list rather than clearing this one.
                lines.put(name, trackState.points);
            }
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("wpt")) {
            latText = attributes.getValue("lat");
            lonText = attributes.getValue("lon");
        } else if ((qName.equalsIgnoreCase("trkpt")) || (qName.equalsIgnoreCase("rtept"))) {
            if (trackPoints != null) {
                latText = attributes.getValue("lat");
                lonText = attributes.getValue("lon");
            }
        } else if ((qName.equalsIgnoreCase("trk")) || (qName.equalsIgnoreCase("rte"))) {
            if (trackPoints != null) {
                // A fresh list per track keeps lists already stored in lines intact, and the flag
                // marks the next point as the track's first.
                trackState.points = new ArrayList<>();
                trackState.isPendingRoute = true;
            }
        }
        // Clearing on every start tag confines the buffer to text after the latest opening tag.
        textBuffer.setLength(0);
    }
}
