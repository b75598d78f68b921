/*
 * SAX callbacks that turn KML into tracks, rings, points, placemarks and a style registry.
 * startElement clears the shared text buffer, characters appends to it, and endElement reads the
 * trimmed text and dispatches on the tag name, ignoring case. Leaf elements such as name,
 * coordinates, when and styleUrl only store their text in fields. The end of an enclosing
 * gx:track, LineString, LinearRing or Placemark consumes those fields, emits points and resets
 * them. Style and StyleMap ends append to holder.styles, so a style must be defined before the end
 * tag of any geometry that references it.
 */
package unnamed;

import track.TrackPoint;

import android.graphics.Color;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parser for KML files: reads {@code gx:track}, {@code LineString} and {@code LinearRing}
 * coordinates into tracks, {@code Placemark} elements into points, and the styles they reference.
 */
public final class KmlParser extends DefaultHandler {
	/**
	 * Owns the style registry; endElement reads holder.styles as a ConcurrentHashMap from style id
	 * to a list of every Style or StyleMap defined under that id.
	 */
	public final TrackState holder;
	/**
	 * Cleared at every start tag and appended to by characters, so at an end tag it holds only the
	 * text read since the most recent start tag.
	 */
	public final StringBuilder text;
	/**
	 * Track name to point list, filled by both gx:track and LineString ends; clashing names get
	 * dots appended.
	 */
	public final HashMap tracks;
	/**
	 * Receives every coordinate point parsed from tracks, lines and rings; a null list skips this
	 * collection.
	 */
	public final List points;
	/**
	 * Receives the first point of each line and ring, plus one point per Placemark.
	 */
	public final List placemarks;
	public final File file;
	/**
	 * Like tracks, but filled only from LinearRing ends and de-duplicated against itself.
	 */
	public final HashMap ringTracks;

	/**
	 * Creates new KML parser for track files.
	 *
	 * @param textBuilder element text builder
	 * @param tracks tracks map to fill
	 * @param points points list to fill
	 */
	public KmlParser(final TrackState holder, final StringBuilder textBuilder, final HashMap tracks, final List points, final List placemarks, final File track, final HashMap ringTracks) {
		super();
		this.holder = holder;
		this.text = textBuilder;
		this.tracks = tracks;
		this.points = points;
		this.placemarks = placemarks;
		this.file = track;
		this.ringTracks = ringTracks;
		// The patterns treat Z as a literal, so without UTC the times would be read in the
		// device's zone.
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		isoMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Per-placemark text fields; the geometry and Placemark ends reset them to empty.
	 */
	public String currentText = "";
	public String currentName = "";
	public ArrayList<TrackPoint> trackPoints = new ArrayList<>();
	public String description = "";
	public String when = "";
	public String coordinates = "";
	public String address = "";
	public String radius = "";

	/**
	 * Replaced at each StyleMap start, and collects the key-to-style-id pairs of that map.
	 */
	public StyleMap styleMap = new StyleMap();
	/**
	 * While true, each styleUrl end also records a pair in styleMap.
	 */
	public Boolean inStyleMap = false;
	/**
	 * Only a color inside LineStyle is kept; colors in other styles are ignored.
	 */
	public Boolean inLineStyle = false;
	public String styleKey = "";
	public String styleUrl = "";
	public String styleId = "";
	public String color = "";
	public String width = "";

	public AdvLocationPoint lastPoint = null;

	/**
	 * Both formats carry mutable state, so one parser instance serves one parse at a time.
	 */
	public final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	public final SimpleDateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	@Override
	public final void characters(final char[] buf, final int offset, final int len) {
		// SAX may deliver one element's text in several chunks, so the chunks are appended, not
		// assigned.
		text.append(buf, offset, len);
	}

	@Override
	public final void endElement(final String namespaceURI, final String localName, final String qName) {
		final ConcurrentHashMap styleList = (ConcurrentHashMap) holder.styles;
		currentText = text.toString().trim();
		// The gx:coord points collected so far become one track. A clashing name grows by dots,
		// for example Run, then Run., then Run.., and the first point takes the final name.
		if (qName.equalsIgnoreCase("gx:track")) {
			if (trackPoints.size() > 0) {
				while (tracks.containsKey(currentName)) {
					currentName += ".";
					trackPoints.get(0).name = currentName;
				}
				tracks.put(currentName, trackPoints);
			}
			// Resets for the next track; currentName is kept here, unlike the other geometry ends.
			trackPoints = new ArrayList<>();
			currentText = "";
			description = "";
			when = "";
			coordinates = "";
			styleUrl = "";
			styleKey = "";
		}
		else if (qName.equalsIgnoreCase("gx:coord")) {
			// The split keeps each trailing space, so "10.5 47.2 300" gives "10.5 ", "47.2 " and
			// "300": longitude first, then latitude, then an optional altitude.
			final String[] str = currentText.split("(?<=[ ])");
			final double lat = Double.parseDouble(str[1].replace(",", ""));
			final double lon = Double.parseDouble(str[0].replace(",", ""));
			double alt = 0.0D;
			if (str.length > 2) alt = Double.parseDouble(str[2].replace(",", "").trim());

			lastPoint = new AdvLocationPoint(lat, lon, alt, null);
			trackPoints.add(lastPoint);
			if (points != null) points.add(lastPoint);
		}

		// This chain is checked even after a gx:track or gx:coord branch above has run.
		if (qName.equalsIgnoreCase("name")) {
			currentName = currentText;
		}
		else if (qName.equalsIgnoreCase("coordinates")) {
			coordinates = currentText;
		}
		else if (qName.equalsIgnoreCase("radius")) {
			radius = currentText;
		}
		else if (qName.equalsIgnoreCase("action_enter")
				|| qName.equalsIgnoreCase("pars_enter")
				|| qName.equalsIgnoreCase("action_exit")
				|| qName.equalsIgnoreCase("pars_exit")) {
			// ignored
		}
		else if (qName.equalsIgnoreCase("address")) {
			address = currentText;
		}
		else if (qName.equalsIgnoreCase("styleurl")) {
			styleUrl = currentText;
			// Inside a Pair, key ends before styleUrl, so styleKey names the pair; for example,
			// key normal with #line maps normal to line.
			if (inStyleMap) styleMap.pairs.put(styleKey, AppUtils.trimHashes(styleUrl));
		}
		else if (qName.equalsIgnoreCase("description")) {
			description = currentText;
		}
		else if (qName.equalsIgnoreCase("when")) {
			when = currentText;
		}
		// style handler
		else if (qName.equalsIgnoreCase("color")) {
			if (inLineStyle) color = currentText;
		}
		else if (qName.equalsIgnoreCase("icon")) {
		}
		else if (qName.equalsIgnoreCase("width")) {
			width = currentText;
		}
		else if (qName.equalsIgnoreCase("key")) {
			// Used by the next styleUrl inside a StyleMap.
			styleKey = currentText;
		}
		else if (qName.equalsIgnoreCase("stylemap")) {
			// Appends rather than replaces, so repeated ids accumulate and later lookups take the
			// last one.
			List<StyleMap> tmp = null;
			styleMap.styleId = styleId;
			if (styleList.containsKey(styleMap.styleId)) tmp = (List<StyleMap>) styleList.get(styleMap.styleId);
			else tmp = new ArrayList<>();
			tmp.add(styleMap);
			styleList.put(styleMap.styleId, tmp);
			styleId = "";
			color = "";
			width = "";
			inStyleMap = false;
		}
		else if (qName.equalsIgnoreCase("polystyle")) {
		}
		else if (qName.equalsIgnoreCase("linestyle")) {
			inLineStyle = false;
		}
		else if (qName.equalsIgnoreCase("style")) {
			final Style style = new Style();
			style.styleId = styleId;
			// The eight-digit string is reordered, so ff0000ff (alpha ff, blue 00, green 00, red
			// ff) becomes #ffff0000, which is red. An empty or short value throws, the exception
			// is swallowed, and the color stays 0.
			try {
				// KML colors are aabbggrr, Android expects #aarrggbb
				style.color = Color.parseColor("#" + color.substring(0, 2) + color.substring(6, 8) + color.substring(4, 6) + color.substring(2, 4));
			}
			catch (final Exception e) {
			}
			// A missing or non-numeric width leaves 0.0.
			try {
				style.width = Double.parseDouble(width);
			}
			catch (final Exception e) {
			}

			List<Style> tmp = null;
			if (styleList.containsKey(style.styleId)) tmp = (List<Style>) styleList.get(style.styleId);
			else tmp = new ArrayList<>();
			tmp.add(style);
			styleList.put(style.styleId, tmp);
			styleId = "";
			color = "";
			width = "";
		}

		// Spaces and carriage returns become newlines, and doubled newlines are merged, so "1,2,3
		// 4,5,6" splits into "1,2,3\n" and "4,5,6". Leftover blank pieces fail the length check
		// below and are skipped.
		if (qName.equalsIgnoreCase("LineString") && !coordinates.equalsIgnoreCase("")) {
			String content = coordinates;
			if (content.contains(" ")) content = content.replace(" ", "\n");
			if (content.contains("\r\n")) content = content.replace("\r\n", "\n");
			if (content.contains("\r")) content = content.replace("\r", "\n");
			if (content.contains("\n\n")) content = content.replace("\n\n", "\n");
			final String[] pos = content.split("(?<=[\n])");

			final List<TrackPoint> waypoints = new ArrayList<>();
			for (int i = 0, posLength = pos.length, pointCount = 0; i < posLength; i++) {
				final String position = pos[i];
				// "1,2,3\n" splits into "1,", "2," and "3\n", giving longitude 1, latitude 2 and
				// altitude 3.
				final String[] str = position.split("(?<=[,])");
				// "lon,lat" and "lon,lat,alt" count; a lone value is skipped.
				if (str.length > 1) {
					double lat;
					double lon;
					double alt;

					try {
						lat = Double.parseDouble(str[1].replace(",", ""));
						lon = Double.parseDouble(str[0].replace(",", ""));
						alt = 0.0D;
						if (str.length > 2) alt = Double.parseDouble(str[2].replace(",", "").trim());

						lastPoint = new AdvLocationPoint(lat, lon, alt, null);
						if (points != null) points.add(lastPoint);
						waypoints.add(lastPoint);

						// the first point of the line carries its name and style
						if (pointCount == 0) {
							lastPoint.name = "PL: " + currentName;

							final AdvLocationPoint node = lastPoint;
							// The style is found under the trimmed styleUrl, and the last
							// definition for that id wins. An unknown id leaves style unset.
							final List<Style> tmp = (List<Style>) styleList.get(AppUtils.trimHashes(styleUrl));
							if (tmp != null) {
								final Style style = tmp.get(tmp.size() - 1);
								node.style = style;
								if (style instanceof StyleMap) {
									// Each pair's referenced id is resolved to that id's latest
									// Style and stored under the pair key. node.style is the
									// StyleMap object held in the registry, so this fills in the
									// shared map.
									for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) ((StyleMap) style).pairs.entrySet()) {
										final String key = entry.getKey();
										final String value = entry.getValue();
										if (styleList.containsKey(value)) {
											final List<Style> list = (List<Style>) styleList.get(value);
											((StyleMap) node.style).styles.put(key, list.get(list.size() - 1));
										}
									}
								}
							}
							// The first point is therefore in points, in the track and in
							// placemarks.
							placemarks.add(lastPoint);
							pointCount++;
						}
					}
					catch (final Exception e) {
						// A failing position is logged and skipped. Because pointCount is
						// unchanged, the next valid point can still become the named first point.
						Logger.error("SAX", "[" + file.getName() + "] Error during parsing GPS pos: " + position, e);
					}
				}
			}
			// Uses the same dot-appending rename as gx:track.
			if (waypoints.size() > 0) {
				while (tracks.containsKey(currentName)) {
					currentName += ".";
					waypoints.get(0).name = currentName;
				}
				tracks.put(currentName, waypoints);
			}

			// Clearing coordinates here keeps the enclosing Placemark end from also treating it as
			// a single point.
			currentText = "";
			currentName = "";
			description = "";
			when = "";
			coordinates = "";
			styleUrl = "";
			styleKey = "";
		}
		else if (qName.equalsIgnoreCase("LinearRing") && !coordinates.equalsIgnoreCase("")) {
			String content = coordinates;
			if (content.contains(" ")) content = content.replace(" ", "\n");
			if (content.contains("\r\n")) content = content.replace("\r\n", "\n");
			if (content.contains("\r")) content = content.replace("\r", "\n");
			if (content.contains("\n\n")) content = content.replace("\n\n", "\n");
			final String[] pos = content.split("(?<=[\n])");

			final List<TrackPoint> waypoints = new ArrayList<>();
			for (int i = 0, posLength = pos.length, pointCount = 0; i < posLength; i++) {
				final String position = pos[i];
				final String[] str = position.split("(?<=[,])");
				if (str.length > 1) {
					double lat;
					double lon;
					double alt;

					try {
						lat = Double.parseDouble(str[1].replace(",", ""));
						lon = Double.parseDouble(str[0].replace(",", ""));
						alt = 0.0D;
						if (str.length > 2) alt = Double.parseDouble(str[2].replace(",", "").trim());

						lastPoint = new AdvLocationPoint(lat, lon, alt, null);
						if (points != null) points.add(lastPoint);
						waypoints.add(lastPoint);

						// the first point of the ring carries its name and style
						if (pointCount == 0) {
							lastPoint.name = "PR: " + currentName;

							final AdvLocationPoint node = lastPoint;
							final List<Style> tmp = (List<Style>) styleList.get(AppUtils.trimHashes(styleUrl));
							if (tmp != null) {
								final Style style = tmp.get(tmp.size() - 1);
								node.style = style;
								if (style instanceof StyleMap) {
									for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) ((StyleMap) style).pairs.entrySet()) {
										final String key = entry.getKey();
										final String value = entry.getValue();
										if (styleList.containsKey(value)) {
											final List<Style> list = (List<Style>) styleList.get(value);
											((StyleMap) node.style).styles.put(key, list.get(list.size() - 1));
										}
									}
								}
							}
							placemarks.add(lastPoint);
							pointCount++;
						}
					}
					catch (final Exception e) {
						Logger.error("SAX", "[" + file.getName() + "] Error during parsing GPS pos: " + position, e);
					}
				}
			}
			if (waypoints.size() > 0) {
				while (ringTracks.containsKey(currentName)) {
					currentName += ".";
					waypoints.get(0).name = currentName;
				}
				ringTracks.put(currentName, waypoints);
			}

			currentText = "";
			currentName = "";
			description = "";
			when = "";
			coordinates = "";
			styleUrl = "";
			styleKey = "";

		}
		else if (qName.equalsIgnoreCase("Placemark") && !coordinates.equalsIgnoreCase("")) {
			try {
				final String[] str = coordinates.split("(?<=[,])");
				double lat;
				double lon;
				double alt;

				lat = Double.parseDouble(str[1].replace(",", ""));
				lon = Double.parseDouble(str[0].replace(",", ""));
				alt = 0.0D;
				if (str.length > 2) alt = Double.parseDouble(str[2].replace(",", "").trim());

				Date date = null;
				// Tries whole seconds first, then milliseconds; if both fail, the date stays null.
				if (!when.equalsIgnoreCase("")) {
					try {
						date = isoFormat.parse(when);
					}
					catch (final ParseException e) {
						try {
							date = isoMillisFormat.parse(when);
						}
						catch (final ParseException ignored) {
						}
					}
				}
				lastPoint = new AdvLocationPoint(lat, lon, alt, date);
				lastPoint.name = AppUtils.extractCdata(currentName);
				// Strips literal description tags and the Created: prefix before extracting CDATA.
				lastPoint.description = AppUtils.extractCdata(description.replace("<description>", "").replace("</description>", "").replace("Created: ", ""));
				placemarks.add(lastPoint);
			}
			catch (final Exception e) {
				Logger.error("SAX", "[" + file.getName() + "] Error during parsing GPS pos: " + coordinates, e);
			}

			// Also clears address and radius, which only placemarks use.
			currentText = "";
			currentName = "";
			description = "";
			when = "";
			coordinates = "";
			address = "";
			radius = "";
			styleUrl = "";
			styleKey = "";

		}
		else if (qName.equalsIgnoreCase("Placemark") && !address.equalsIgnoreCase("")) {
			try {
				Date date = null;
				if (!when.equalsIgnoreCase("")) {
					try {
						date = isoFormat.parse(when);
					}
					catch (final ParseException e) {
						try {
							date = isoMillisFormat.parse(when);
						}
						catch (final ParseException ignored) {
						}
					}
				}
				lastPoint = new AdvLocationPoint(0, 0, 0, date);
				lastPoint.name = AppUtils.extractCdata(currentName);
				lastPoint.description = AppUtils.extractCdata(description.replace("<description>", "").replace("</description>", "").replace("Created: ", ""));
				lastPoint.description = address + "\n" + lastPoint.description;
				placemarks.add(lastPoint);
			}
			catch (final Exception e) {
				Logger.error("SAX", "[" + file.getName() + "] Error during parsing GPS pos: " + coordinates, e);
			}
			currentText = "";
			currentName = "";
			description = "";
			when = "";
			coordinates = "";
			address = "";
			radius = "";
			styleUrl = "";
			styleKey = "";
		}
	}

	@Override
	public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {
		// The id comes from the attribute, falls back to the current trimmed styleUrl, and finally
		// to no_id.
		if (qName.equalsIgnoreCase("style")) {
			styleId = attrs.getValue("id");
			if (styleId == null || "".equals(styleId)) styleId = AppUtils.trimHashes(styleUrl);
			if ("".equals(styleId)) styleId = "no_id";
			color = "";
			width = "";
		}
		else if (qName.equalsIgnoreCase("stylemap")) {
			// Starts a new StyleMap, so pairs from an earlier map do not carry over.
			inStyleMap = true;
			styleMap = new StyleMap();
			styleId = attrs.getValue("id");
			if (styleId == null || "".equals(styleId)) styleId = AppUtils.trimHashes(styleUrl);
			if ("".equals(styleId)) styleId = "no_id";
			color = "";
			width = "";
		}
		else if (qName.equalsIgnoreCase("polystyle")) {
		}
		else if (qName.equalsIgnoreCase("linestyle")) {
			inLineStyle = true;
		}
		// Clearing the buffer here means that each end tag's text starts at its own or the last
		// child's start tag.
		currentText = "";
		text.setLength(0);
	}
}
