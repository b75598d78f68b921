/*
 * Robolectric tests of the chart activity XYChartBuilder, which reads its track from the static
 * XYChartBuilder.points while it is being set up. Helpers build synthetic tracks one point a
 * minute, open the activity and idle the main looper so posted work runs, lay a chart out at
 * 800x600 and draw it onto a canvas that only records text, and send touch events. The tests check
 * the elevation-over-distance, speed-over-distance and speed-over-time series, the drawn labels,
 * how taps, drags and the zoom area change the renderer's range, that data survives recreation,
 * how speed is derived, and the Douglas-Peucker simplification that replaces the points.
 */
package com.torreza.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import track.TrackPoint;
import unnamed.AdvLocationPoint;
import unnamed.AppUtils;
import unnamed.AxisRenderer;
import unnamed.DataSeries;

@RunWith(RobolectricTestRunner.class)
public class XYChartBuilderTest {
    /**
     * Fixed base time in milliseconds; point(…, minute) stamps each point START plus that many
     * minutes, so neighbouring points are exactly 60 s apart.
     */
    static final long START = 1700000000000L;

    /** Records the texts drawn. */
    static class TextCanvas extends Canvas {
        /**
         * Each string given to drawText lands here, so tests can check axis titles, legends and
         * tick labels without looking at pixels.
         */
        final List<String> texts = new ArrayList<String>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    static AdvLocationPoint point(double lat, double lon, double alt, int minute) {
        return new AdvLocationPoint(lat, lon, alt, new Date(START + minute * 60000L));
    }

    /** A zigzag north, one point a minute, climbing 10 m each: no point is simplified away. */
    static List<TrackPoint> zigzag(int count) {
        List<TrackPoint> track = new ArrayList<TrackPoint>();
        for (int i = 0; i < count; i++) {
            // Example: i = 3 gives latitude 0.003, longitude 0.001, altitude 130 and time START
            // plus 3 minutes; the longitude flips between 0 and 0.001 each step.
            track.add(point(0.001 * i, 0.001 * (i % 2), 100 + 10 * i, i));
        }
        return track;
    }

    static ActivityController<XYChartBuilder> open(List<TrackPoint> track) {
        // Set before the activity is built, because the activity picks up the track during setup.
        XYChartBuilder.points = track;
        ActivityController<XYChartBuilder> controller = Robolectric.buildActivity(XYChartBuilder.class).setup();
        // Runs whatever setup posted to the main looper, so the series exist when the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static TextCanvas draw(GraphicalView chart) {
        // The fixed layout gives the renderer a size, from which left, top, bottom and the
        // pixels-per-unit values read by the touch test come.
        chart.layout(0, 0, 800, 600);
        TextCanvas canvas = new TextCanvas();
        chart.draw(canvas);
        return canvas;
    }

    static void touch(GraphicalView chart, int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; idling afterwards lets any
        // work posted by the touch run, such as a toast.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static double segment(TrackPoint a, TrackPoint b) {
        // The length in metres that the distance axis adds up.
        return AppUtils.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    @Test
    public void opensTrackWithElevationAndSpeedOverDistanceAndSpeedOverTime() {
        List<TrackPoint> track = zigzag(5);
        XYChartBuilder chart = open(track).get();

        assertEquals("Elevation", chart.tabHost.getCurrentTabTag());
        assertEquals(1, chart.elevationDataset.getSeriesCount());
        assertEquals(1, chart.speedDataset.getSeriesCount());
        assertEquals(1, chart.speedTimeDataset.getSeriesCount());
        // the first point is not plotted; x is the distance from it
        assertEquals(4, chart.elevationSeries.getItemCount());
        // Running sum of segment lengths: the i-th point's x is its distance along the track from
        // point 0.
        double distance = 0;
        for (int i = 1; i < 5; i++) {
            double seglen = segment(track.get(i - 1), track.get(i));
            distance += seglen;
            assertEquals(distance, chart.elevationSeries.getX(i - 1), 1e-6);
            assertEquals(100 + 10 * i, chart.elevationSeries.getY(i - 1), 1e-9);
            assertEquals(distance, chart.speedSeries.getX(i - 1), 1e-6);
            // no point has a speed: m per 60 s, shown in km/h
            assertEquals(seglen / 60 * 3.6, chart.speedSeries.getY(i - 1), 1e-3);
            // The time chart's x is the point's own time in epoch milliseconds, so it must match
            // exactly.
            assertEquals(START + i * 60000L, chart.speedTimeSeries.getX(i - 1), 0);
            assertEquals(chart.speedSeries.getY(i - 1), chart.speedTimeSeries.getY(i - 1), 0);
        }
        // the charts draw what they hold: the time axis in HH:mm, the axis titles, the legend
        List<String> texts = draw(chart.speedTimeChart).texts;
        assertTrue(texts.containsAll(Arrays.asList("Time", "Speed (kmh)", "Speed/Time")));
        // shownRange holds x min, x max, y min and y max; the x span runs from the first plotted
        // point at minute 1 to the last at minute 4.
        double[] shown = chart.speedTimeChart.chart.shownRange;
        assertArrayEquals(new double[] { START + 60000L, START + 240000L }, Arrays.copyOf(shown, 2), 0);
        // Every tick the renderer computes for that span must appear on the canvas as an HH:mm
        // label.
        List<Double> ticks = chart.speedTimeChart.chart.computeTicks(shown[0], shown[1]);
        assertTrue(ticks.size() > 1);
        for (Double tick : ticks) {
            assertTrue(texts.contains(new SimpleDateFormat("HH:mm").format(new Date(Math.round(tick)))));
        }
        assertTrue(draw(chart.elevationChart).texts.contains("Altitude (m)"));
    }

    @Test
    public void fewerThanTwoPointsShowEmptyCharts() {
        List<TrackPoint> track = zigzag(1);
        XYChartBuilder chart = open(track).get();

        // With a single point no series is added to any dataset, yet all three chart views are
        // still built.
        assertEquals(0, chart.elevationDataset.getSeriesCount());
        assertEquals(0, chart.speedDataset.getSeriesCount());
        assertEquals(0, chart.speedTimeDataset.getSeriesCount());
        assertNotNull(chart.elevationChart);
        assertNotNull(chart.speedChart);
        assertNotNull(chart.speedTimeChart);
        assertNull(chart.elevationSeries);
        // A one-point track is left in place.
        assertEquals(track, XYChartBuilder.points);
        // axes 0..1 and the zoom buttons, which stay on while there is no data
        List<String> texts = draw(chart.elevationChart).texts;
        // With no data the chart falls back to 0..1 on both axes.
        assertArrayEquals(new double[] { 0, 1, 0, 1 }, chart.elevationChart.chart.shownRange, 0);
        assertTrue(texts.containsAll(Arrays.asList("Distance (m)", "Altitude (m)", "+", "-", "1:1")));
    }

    @Test
    public void tapDragAndZoomAreaActOnTheChart() {
        XYChartBuilder activity = open(zigzag(5)).get();
        GraphicalView chart = activity.elevationChart;
        draw(chart);
        AxisRenderer renderer = chart.chart;
        // Copied, because the renderer's array changes as the test pans and zooms.
        double[] shown = renderer.shownRange.clone();
        DataSeries series = activity.elevationSeries;

        // a tap on the second plotted point shows its values
        double x = renderer.left + (series.getX(1) - shown[0]) * renderer.xPixelsPerUnit;
        double y = renderer.bottom - (series.getY(1) - shown[2]) * renderer.yPixelsPerUnit;
        // Touching 3 px beside the point must still select it.
        touch(chart, MotionEvent.ACTION_DOWN, x + 3, y - 3);
        touch(chart, MotionEvent.ACTION_UP, x + 3, y - 3);
        // Plotted index 1 is track point 2, whose altitude is 100 + 10 × 2 = 120.
        assertEquals("Distance (m): " + Math.round(series.getX(1)) + ", Altitude (m): 120",
                ShadowToast.getTextOfLatestToast());
        // The top-left corner of the plot area lies away from every point.
        touch(chart, MotionEvent.ACTION_DOWN, renderer.left + 1, renderer.top + 1);
        touch(chart, MotionEvent.ACTION_UP, renderer.left + 1, renderer.top + 1);
        assertEquals("No chart element selected", ShadowToast.getTextOfLatestToast());

        // a drag 100 px left and 50 px down moves the range right and up
        touch(chart, MotionEvent.ACTION_DOWN, 400, 300);
        touch(chart, MotionEvent.ACTION_MOVE, 350, 325);
        touch(chart, MotionEvent.ACTION_MOVE, 300, 350);
        touch(chart, MotionEvent.ACTION_UP, 300, 350);
        // The pixel distances turned into data units; the range moves against the finger, so x
        // grows, and since y pixels grow downwards, y grows too.
        double dx = 100 / renderer.xPixelsPerUnit;
        double dy = 50 / renderer.yPixelsPerUnit;
        // The drag leaves an explicit range on the multi-renderer, in the same x min, x max, y
        // min, y max order.
        assertArrayEquals(new double[] { shown[0] + dx, shown[1] + dx, shown[2] + dy, shown[3] + dy },
                activity.elevationMultiRenderer.range, 1e-6);

        // with data the zoom buttons are hidden: their area is not there
        assertTrue(chart.zoomRect.isEmpty());
        // Forcing the buttons on and drawing again gives zoomRect its area.
        activity.elevationMultiRenderer.zoomButtonsVisible = true;
        draw(chart);
        double[] panned = renderer.shownRange.clone();
        // The zoom area is split into three equal buttons, drawn as "+", "-" and "1:1".
        double third = chart.zoomRect.width() / 3;
        double zoomY = chart.zoomRect.centerY();
        // left third zooms in by 1.5 about the centre
        touch(chart, MotionEvent.ACTION_DOWN, chart.zoomRect.left + third / 2, zoomY);
        double[] range = activity.elevationMultiRenderer.range;
        // Both spans shrink by 1.5 while the centre stays put; for example a 300 m x span becomes
        // 200 m.
        assertEquals((panned[1] - panned[0]) / 1.5, range[1] - range[0], 1e-6);
        assertEquals((panned[3] - panned[2]) / 1.5, range[3] - range[2], 1e-6);
        assertEquals((panned[0] + panned[1]) / 2, (range[0] + range[1]) / 2, 1e-6);
        // middle third zooms out again
        touch(chart, MotionEvent.ACTION_DOWN, chart.zoomRect.left + third * 1.5, zoomY);
        // Zooming out by the same 1.5 restores the panned range exactly.
        assertArrayEquals(panned, activity.elevationMultiRenderer.range, 1e-6);
        // right third fits the chart to its data again
        touch(chart, MotionEvent.ACTION_DOWN, chart.zoomRect.right - 1, zoomY);
        // Fit clears the explicit range, so the next draw fits the data and yields the first
        // fitted range again.
        assertNull(activity.elevationMultiRenderer.range);
        draw(chart);
        assertArrayEquals(shown, renderer.shownRange, 1e-6);
    }

    @Test
    public void keepsItsDataWhenRecreated() {
        // Six points give five plotted speeds.
        ActivityController<XYChartBuilder> controller = open(zigzag(6));
        DataSeries before = controller.get().speedSeries;
        // Destroys the activity and builds a new one; the new instance must still show the same
        // values.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        XYChartBuilder chart = controller.get();

        DataSeries after = chart.speedSeries;
        assertEquals(5, after.getItemCount());
        assertEquals(before.xValues, after.xValues);
        assertEquals(before.yValues, after.yValues);
        // The series the chart actually draws holds the same speeds, not an empty rebuild.
        assertEquals(1, chart.speedChart.chart.context.getSeriesCount());
        DataSeries shown = (DataSeries) chart.speedChart.chart.context.series.get(0);
        assertEquals(before.yValues, shown.yValues);
    }

    @Test
    public void speedIsWorkedOutFromTimeOnlyWhereAPointHasNone() {
        List<TrackPoint> track = zigzag(4);
        // A recorded speed of 5 m/s is used as it is: 5 × 3.6 = 18 km/h for plotted index 1.
        track.get(2).getLocation().setSpeed(5f);
        // no time on the last point: its speed stays 0
        AdvLocationPoint noTime = new AdvLocationPoint(0.004, 0, 140, null);
        track.add(noTime);
        XYChartBuilder chart = open(track).get();

        assertEquals(segment(track.get(0), track.get(1)) / 60 * 3.6, chart.speedSeries.getY(0), 1e-3);
        assertEquals(18, chart.speedSeries.getY(1), 1e-6);
        assertEquals(segment(track.get(2), track.get(3)) / 60 * 3.6, chart.speedSeries.getY(2), 1e-3);
        assertEquals(0, chart.speedSeries.getY(3), 0);
        // points without a time are left off the time chart
        assertEquals(3, chart.speedTimeSeries.getItemCount());

        // two fixes logged in the same second: no speed is worked out between them
        List<TrackPoint> sameTime = zigzag(3);
        // Same minute as point 2, so the time difference is 0 and the speed stays 0 instead of
        // dividing by zero.
        sameTime.add(point(0.003, 0.001, 130, 2));
        assertEquals(0, open(sameTime).get().speedSeries.getY(2), 0);
        // a fix repeated in place is 0 m from the one before
        assertEquals(0, AppUtils.distance(47.4, 8.0, 47.4, 8.0), 0);
    }

    @Test
    public void douglasPeuckerKeepsTheEndsAndThePointsOffTheLine() {
        // x is longitude, y latitude; b lies 1e-6 off the line from a to c, d and e are far off
        AdvLocationPoint a = point(0, 0, 0, 0);
        // b sits at x 0.001, y 0.0005 + 1e-6, while the line from a (0, 0) to c (0.002, 0.001)
        // passes y 0.0005 there.
        AdvLocationPoint b = point(0.0005 + 1e-6, 0.001, 0, 1);
        AdvLocationPoint c = point(0.001, 0.002, 0, 2);
        AdvLocationPoint d = point(0, 0.003, 0, 3);
        AdvLocationPoint e = point(0, 0.004, 0, 4);
        List<TrackPoint> track = new ArrayList<TrackPoint>(Arrays.asList(a, b, c, d, e));
        ArrayList kept = new ArrayList();
        // Fills kept with the indexes strictly between 0 and 4 that are far enough off the line;
        // the ends are not added.
        AppUtils.douglasPeucker(track, 0, 4, kept);
        assertEquals(Arrays.asList(2, 3), kept);

        // Opening the activity replaces XYChartBuilder.points with the simplified track.
        open(track);
        assertEquals(Arrays.asList(a, c, d, e), XYChartBuilder.points);

        // a closed track: the search ends at e, the point before the last; the last is kept, e not
        AdvLocationPoint back = point(0, 0, 0, 5);
        open(new ArrayList<TrackPoint>(Arrays.asList(a, b, c, d, e, back)));
        assertEquals(Arrays.asList(a, c, d, back), XYChartBuilder.points);
        // Same object, not a copy of it.
        assertTrue(XYChartBuilder.points.get(3) == back);
    }
}
