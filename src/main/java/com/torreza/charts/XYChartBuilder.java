/*
 * Shows a track as three zoomable line charts on separate tabs: altitude against cumulative
 * distance, speed against distance, and speed against time. onCreate styles the three axis
 * configurations and builds the chart views through updateCharts. It then adds one series per
 * chart, thins the static points list with douglasPeucker, fills zero speeds from distance over
 * time, feeds the points after the first into the series, and repaints. The static list must be
 * set before the activity is created, and onCreate replaces it with the thinned list. Datasets,
 * configurations, series and renderers are saved to and restored from the instance-state bundle
 * under fixed keys.
 */
package com.torreza.charts;

import android.app.TabActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.torreza.gpstrackviewer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.achartengine.GraphicalView;

import track.TrackPoint;
import unnamed.AxisRenderer;
import unnamed.TimeAxisRenderer;
import unnamed.ChartTabFactory;
import unnamed.ChartClickListener;
import unnamed.ChartErrors;
import unnamed.RenderContext;
import unnamed.AxisConfig;
import unnamed.AppUtils;
import unnamed.DataSeries;
import unnamed.SeriesRenderer;
import unnamed.Logger;

/**
 * Chart builder activity.
 */
public class XYChartBuilder extends TabActivity implements TabHost.OnTabChangeListener {

    /**
     * Taken from getTabHost(); onCreate adds three tabs to it and selects each of them once.
     */
    public TabHost tabHost;

    /**
     * Looked up by id inside the tab host in onCreate.
     */
    public LinearLayout tabLayout1, tabLayout2, tabLayout3;

    /**
     * Elevation data paired with its axis configuration below. updateCharts builds the chart only
     * when the dataset's series count equals the configuration's number of series renderers.
     */
    public RenderContext elevationDataset = new RenderContext();

    public AxisConfig elevationMultiRenderer = new AxisConfig();

    /**
     * The same pairing is used for speed over distance.
     */
    public RenderContext speedDataset = new RenderContext();

    public AxisConfig speedMultiRenderer = new AxisConfig();

    /**
     * The same pairing is used for speed over time, which is drawn through TimeAxisRenderer.
     */
    public RenderContext speedTimeDataset = new RenderContext();

    public AxisConfig speedTimeMultiRenderer = new AxisConfig();

    /**
     * The series and renderer added to each chart in onCreate are kept in fields so the instance
     * state can save and restore them.
     */
    public DataSeries elevationSeries;

    public SeriesRenderer elevationRenderer;

    public DataSeries speedSeries;

    public SeriesRenderer speedRenderer;

    public DataSeries speedTimeSeries;

    public SeriesRenderer speedTimeRenderer;

    public GraphicalView elevationChart;

    public GraphicalView speedChart;

    public GraphicalView speedTimeChart;

    /**
     * Maps a point's time in milliseconds to its speed in km/h. A timestamp already present is not
     * plotted again on the speed-over-time chart.
     */
    public final HashMap speedByTime = new HashMap();

    /**
     * The track to chart, shared statically. It must be non-null when onCreate runs, because
     * onCreate calls size() on it and later replaces it with the thinned list.
     */
    public static List points;

    /**
     * Creates the charts on the first call, otherwise repaints them.
     */
    public final void updateCharts() {

        // Each chart is built only once; later calls just repaint it. Its dataset and
        // renderer must hold the same number of series. On a mismatch the error is reported and
        // the charts after it are not built on this call either.
        if (elevationChart == null) {
            // The layout is looked up only when the chart has to be created. The elevation chart
            // goes into view chart, and the other two go into chart2 and chart3.
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
            if (elevationDataset == null || elevationMultiRenderer == null
                    || (elevationDataset.getSeriesCount() != elevationMultiRenderer.seriesRenderers.size())) {
                ChartErrors
                        .report("Dataset and renderer should be not null and should have the same number of series");
                return;
            }
            // The chart is built from the dataset and configuration currently held in the fields.
            // Clicks are switched on with a selectable buffer of 10 and go to ChartClickListener
            // with index 0; the other charts use 1 and 2.
            elevationChart = new GraphicalView(this, new AxisRenderer(
                  elevationDataset, elevationMultiRenderer));
            elevationMultiRenderer.clickEnabled = true;
            elevationMultiRenderer.selectableBuffer = 10;
            elevationChart.setOnClickListener(new ChartClickListener(this, 0));
            layout.addView(elevationChart, new ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A chart that already exists is only repainted, so repeated calls never add a second
            // view to the layout.
            elevationChart.repaint();
        }

        if (speedChart == null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart2);
            if (speedDataset == null || speedMultiRenderer == null
                    || (speedDataset.getSeriesCount() != speedMultiRenderer.seriesRenderers.size())) {
                ChartErrors
                        .report("Dataset and renderer should be not null and should have the same number of series");
                return;
            }
            speedChart = new GraphicalView(this, new AxisRenderer(
                    speedDataset, speedMultiRenderer));
            speedMultiRenderer.clickEnabled = true;
            speedMultiRenderer.selectableBuffer = 10;
            speedChart.setOnClickListener(new ChartClickListener(this, 1));
            layout.addView(speedChart, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            speedChart.repaint();
        }

        if (speedTimeChart == null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.chart3);
            if ((speedTimeDataset == null) || (speedTimeMultiRenderer == null)
                    || (speedTimeDataset.getSeriesCount() != speedTimeMultiRenderer.seriesRenderers
                            .size())) {
                ChartErrors
                        .report("Dataset and renderer should be not null and should have the same number of series");
                return;
            }
            // Speed over time uses TimeAxisRenderer instead, formatting its labels with the
            // pattern HH:mm.
            TimeAxisRenderer timeChart = new TimeAxisRenderer(
                    speedTimeDataset, speedTimeMultiRenderer);
            timeChart.dateFormatPattern = "HH:mm";
            speedTimeChart = new GraphicalView(this, timeChart);
            speedTimeMultiRenderer.clickEnabled = true;
            speedTimeMultiRenderer.selectableBuffer = 10;
            speedTimeChart.setOnClickListener(new ChartClickListener(this, 2));
            layout.addView(speedTimeChart, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            speedTimeChart.repaint();
        }

    }

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_chart);

        tabHost = getTabHost();
        // Tab changes are reported to this activity's onTabChanged.
        tabHost.setOnTabChangedListener(this);

        tabLayout1 = (LinearLayout) tabHost.findViewById(R.id.linlay1);
        tabLayout2 = (LinearLayout) tabHost.findViewById(R.id.linlay2);
        tabLayout3 = (LinearLayout) tabHost.findViewById(R.id.linlay3);

        // Each tab's content comes from a ChartTabFactory built with this activity and index 0, 1
        // or 2, the same indices the chart click listeners receive.
        tabHost.addTab(tabHost.newTabSpec("Elevation").setIndicator(
              "Elevation").setContent(new ChartTabFactory(this, 0)));
        tabHost.addTab(tabHost.newTabSpec("Speed/Dist").setIndicator(
              "Speed/Dist").setContent(new ChartTabFactory(this, 1)));
        tabHost.addTab(tabHost.newTabSpec("Speed/Time").setIndicator(
              "Speed/Time").setContent(new ChartTabFactory(this, 2)));

        // The literal text sizes and margins set here are overwritten a few lines later by
        // dimension resources, so the resource values are the ones in effect.
        elevationMultiRenderer.backgroundEnabled = true;
        elevationMultiRenderer.backgroundColor = Color.BLACK;
        elevationMultiRenderer.axisTitleTextSize = 16.0f;
        elevationMultiRenderer.chartTextSize = 20.0f;
        elevationMultiRenderer.labelsTextSize = 15f;
        elevationMultiRenderer.legendTextSize = 15f;
        elevationMultiRenderer.margins = new int[] { 20, 30, 15, 0 };
        elevationMultiRenderer.zoomButtonsVisible = true;
        elevationMultiRenderer.pointSize = 5.0f;
        elevationMultiRenderer.zoomXEnabled = true;
        elevationMultiRenderer.zoomYEnabled = true;
        elevationMultiRenderer.chartTextSize = getResources().getDimension(
              R.dimen.graph_chart_text_size);
        elevationMultiRenderer.axisTitleTextSize = getResources().getDimension(
              R.dimen.graph_axis_title_text_size);
        elevationMultiRenderer.labelsTextSize = getResources().getDimension(
              R.dimen.graph_labels_text_size);
        elevationMultiRenderer.legendTextSize = getResources().getDimension(
              R.dimen.graph_legend_text_size);
        elevationMultiRenderer.legendHeight = getResources().getDimensionPixelOffset(
              R.dimen.graph_legend_height);
        elevationMultiRenderer.xTitle = "Distance (m)";
        // This sets the title of the first y axis.
        elevationMultiRenderer.yTitles[0] = "Altitude (m)";
        // The margins are read in top, left, bottom, right order.
        elevationMultiRenderer.margins = new int[] {
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_top),
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_left),
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_bottom),
          getResources().getDimensionPixelOffset((R.dimen.graph_margin_right)) };

        // Speed over distance gets the same styling and differs only in its y title.
        speedMultiRenderer.backgroundEnabled = true;
        speedMultiRenderer.backgroundColor = Color.BLACK;
        speedMultiRenderer.axisTitleTextSize = 16.0f;
        speedMultiRenderer.chartTextSize = 20.0f;
        speedMultiRenderer.labelsTextSize = 15f;
        speedMultiRenderer.legendTextSize = 15f;
        speedMultiRenderer.margins = new int[] { 20, 30, 15, 0 };
        speedMultiRenderer.zoomButtonsVisible = true;
        speedMultiRenderer.pointSize = 5.0f;
        speedMultiRenderer.zoomXEnabled = true;
        speedMultiRenderer.zoomYEnabled = true;
        speedMultiRenderer.chartTextSize = getResources().getDimension(
              R.dimen.graph_chart_text_size);
        speedMultiRenderer.axisTitleTextSize = getResources().getDimension(
              R.dimen.graph_axis_title_text_size);
        speedMultiRenderer.labelsTextSize = getResources().getDimension(
              R.dimen.graph_labels_text_size);
        speedMultiRenderer.legendTextSize = getResources().getDimension(
              R.dimen.graph_legend_text_size);
        speedMultiRenderer.legendHeight = getResources().getDimensionPixelOffset(
              R.dimen.graph_legend_height);
        speedMultiRenderer.xTitle = "Distance (m)";
        speedMultiRenderer.yTitles[0] = "Speed (kmh)";
        speedMultiRenderer.margins = new int[] {
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_top),
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_left),
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_bottom),
          getResources().getDimensionPixelOffset((R.dimen.graph_margin_right)) };

        // Speed over time gets the same styling again, with Time as the x title.
        speedTimeMultiRenderer.backgroundEnabled = true;
        speedTimeMultiRenderer.backgroundColor = Color.BLACK;
        speedTimeMultiRenderer.axisTitleTextSize = 16.0f;
        speedTimeMultiRenderer.chartTextSize = 20.0f;
        speedTimeMultiRenderer.labelsTextSize = 15f;
        speedTimeMultiRenderer.legendTextSize = 15f;
        speedTimeMultiRenderer.margins = new int[] { 20, 30, 15, 0 };
        speedTimeMultiRenderer.zoomButtonsVisible = true;
        speedTimeMultiRenderer.pointSize = 5.0f;
        speedTimeMultiRenderer.zoomXEnabled = true;
        speedTimeMultiRenderer.zoomYEnabled = true;
        speedTimeMultiRenderer.chartTextSize = getResources().getDimension(
              R.dimen.graph_chart_text_size);
        speedTimeMultiRenderer.axisTitleTextSize = getResources().getDimension(
              R.dimen.graph_axis_title_text_size);
        speedTimeMultiRenderer.labelsTextSize = getResources().getDimension(
              R.dimen.graph_labels_text_size);
        speedTimeMultiRenderer.legendTextSize = getResources().getDimension(
              R.dimen.graph_legend_text_size);
        speedTimeMultiRenderer.legendHeight = getResources().getDimensionPixelOffset(
              R.dimen.graph_legend_height);
        speedTimeMultiRenderer.xTitle = "Time";
        speedTimeMultiRenderer.yTitles[0] = "Speed (kmh)";
        speedTimeMultiRenderer.margins = new int[] {
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_top),
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_left),
          getResources().getDimensionPixelOffset(R.dimen.graph_margin_bottom),
          getResources().getDimensionPixelOffset((R.dimen.graph_margin_right)) };

        // The charts are built here, before any series is added, so the series counts must already
        // match at this point. The series added below reach the screen through the repaints at the
        // end of this method.
        updateCharts();

        // With fewer than two points no series is added and the charts stay empty.
        if (points.size() < 2) {
            return;
        }

        // One series and one renderer are added to each chart's dataset and configuration
        // together, so the counts that updateCharts compares stay equal.
        DataSeries series = new DataSeries("Elevation");
        elevationDataset.addSeries(series);
        elevationSeries = series;
        SeriesRenderer xyRenderer = new SeriesRenderer();
        elevationMultiRenderer.seriesRenderers.add(xyRenderer);
        // Zoom buttons are hidden again once data is being added, overriding the earlier true.
        elevationMultiRenderer.zoomButtonsVisible = false;
        xyRenderer.color = Color.YELLOW;
        xyRenderer.showValues = true;
        xyRenderer.textSize = getResources().getDimension(
              R.dimen.graph_legend_text_size);
        elevationRenderer = xyRenderer;

        series = new DataSeries("Speed/Dist");
        speedDataset.addSeries(series);
        speedSeries = series;
        xyRenderer = new SeriesRenderer();
        speedMultiRenderer.seriesRenderers.add(xyRenderer);
        speedMultiRenderer.zoomButtonsVisible = false;
        xyRenderer.color = Color.GREEN;
        xyRenderer.showValues = true;
        xyRenderer.textSize = getResources().getDimension(
              R.dimen.graph_legend_text_size);
        speedRenderer = xyRenderer;

        series = new DataSeries("Speed/Time");
        speedTimeDataset.addSeries(series);
        speedTimeSeries = series;
        xyRenderer = new SeriesRenderer();
        speedTimeMultiRenderer.seriesRenderers.add(xyRenderer);
        speedTimeMultiRenderer.zoomButtonsVisible = false;
        xyRenderer.color = Color.GREEN;
        xyRenderer.showValues = true;
        xyRenderer.textSize = getResources().getDimension(
              R.dimen.graph_legend_text_size);
        speedTimeRenderer = xyRenderer;

        // Reduce the track to the points kept by the line simplification
        List simplified = points;
        // Thinning runs only for three or more points. Index 0 and the last index are put in the
        // kept set before douglasPeucker runs.
        if (simplified != null && simplified.size() >= 3) {
            Integer first = 0;
            Integer last = simplified.size() - 1;
            ArrayList keptIndices = new ArrayList();
            keptIndices.add(first);
            keptIndices.add(last);
            int previous;
            // If the first point equals the point at the end index, the end index steps back until
            // a differing point is found. For example, with five points where point 4 equals point
            // 0, douglasPeucker runs over 0..3 while index 4 stays kept from the start. If every
            // point equals the first, the loop stops at -1 and the list is left unchanged.
            do {
                if (!((TrackPoint) simplified.get(0)).equals(simplified.get(last))) {
                    AppUtils.douglasPeucker(simplified, first, last, keptIndices);
                    ArrayList reduced = new ArrayList();
                    // Sorting the kept indices puts the copied points back in track order.
                    Collections.sort(keptIndices);
                    int count = keptIndices.size();
                    int index = 0;
                    while (index < count) {
                        Object kept = keptIndices.get(index);
                        index++;
                        reduced.add((TrackPoint) simplified.get(((Integer) kept).intValue()));
                    }
                    simplified = reduced;
                    break;
                }
                previous = last.intValue() - 1;
                last = previous;
            } while (previous != -1);
        }
        // The thinned list replaces the static one, so every later use of points sees it.
        points = simplified;
        List list = points;
        // For consecutive points with both times set, a non-NaN distance and differing timestamps,
        // speed is distance over elapsed seconds. For example, 50 over 10000 ms gives 5.
        if (list.size() != 0) {
            TrackPoint currFeature = null;
            double currSpeed;
            double totSpeed = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TrackPoint feature = (TrackPoint) it.next();
                if (currFeature != null) {
                    double dist = AppUtils.distance(currFeature.latitude,
                          currFeature.longitude, feature.latitude, feature.longitude);
                    feature.getLocation().getSpeed();
                    if (feature.time != null
                          && currFeature.time != null & !Double
                                .isNaN(dist)
                          && feature.time.getTime() != currFeature.time.getTime()) {
                        // Grab distance and divide by time we took to
                        // go that distance
                        currSpeed = dist
                              / ((feature.time.getTime() - currFeature.time
                                    .getTime()) / 1000.0D);
                        // or if no speed, use the calculated one
                        if (feature.getLocation().getSpeed() == 0.0F) {
                            feature.getLocation().setSpeed((float) currSpeed);
                        }
                        // Is this fastest ever?
                        if (currSpeed > totSpeed) {
                            totSpeed = currSpeed;
                        }
                    }
                }
                // The previous point advances even when a pair is skipped, so each computed speed
                // uses the point directly before it.
                currFeature = feature;
            }
        }

        // Distance accumulates along the track, and NaN segments add nothing. For example,
        // segments 100, NaN and 50 give x values 100, 100 and 150.
        double distance = 0;
        TrackPoint prev = null;
        // The list's monitor is held while iterating, so other code that synchronizes on the same
        // list waits until the series are filled.
        synchronized (points) {
            Iterator it = points.iterator();
            while (it.hasNext()) {
                final TrackPoint point = (TrackPoint) it.next();
                // The first point only seeds prev, so plotting starts at the second point.
                if (prev != null) {
                    try {
                        double seglen = AppUtils.distance(prev.latitude,
                              prev.longitude, point.latitude, point.longitude);
                        if (!Double.isNaN(seglen)) {
                            distance += seglen;
                        }
                        elevationSeries.add(distance, point.altitude);
                        // Speeds are multiplied by 3.6 to give the km/h values named in the y
                        // titles; for example, 5 becomes 18.
                        speedSeries.add(distance,
                              (point.getLocation().getSpeed() * 3.6));
                        // Points with no time, or whose timestamp is already in speedByTime, are
                        // left off the time chart only and still appear on the other two.
                        if (point.time != null
                              && !speedByTime.containsKey((point.time.getTime()))) {
                            speedByTime.put(point.time.getTime(), point.getLocation().getSpeed() * 3.6);
                            speedTimeSeries.add(point.time.getTime(), point.getLocation().getSpeed() * 3.6);
                        }
                    } catch (final Exception e) {
                        // A failure on one point is logged and the loop moves on; any series
                        // additions already made for that point are kept.
                        Logger.error("XYChart",
                              "Error during chart building", e);
                    }
                }
                prev = point;
            }
        }
        // Selecting tabs 2, 1 and then 0 shows each tab once and leaves the first tab open before
        // the charts repaint with the new data.
        tabHost.setCurrentTab(2);
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTab(0);
        elevationChart.repaint();
        speedChart.repaint();
        speedTimeChart.repaint();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug("XYChart", "onPause");
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        // This runs after onCreate, so it replaces the objects onCreate set up. It reads the keys
        // written in onSaveInstanceState, and a missing key leaves its field null.
        super.onRestoreInstanceState(savedState);
        elevationDataset = (RenderContext) savedState
              .getSerializable("dataset");
        speedDataset = (RenderContext) savedState
              .getSerializable("dataset2");
        speedTimeDataset = (RenderContext) savedState
              .getSerializable("dataset3");
        elevationMultiRenderer = (AxisConfig) savedState
              .getSerializable("renderer");
        speedMultiRenderer = (AxisConfig) savedState
              .getSerializable("renderer2");
        speedTimeMultiRenderer = (AxisConfig) savedState
              .getSerializable("renderer3");
        elevationSeries = (DataSeries) savedState.getSerializable("current_series1");
        elevationRenderer = (SeriesRenderer) savedState.getSerializable("current_renderer1");
        speedSeries = (DataSeries) savedState.getSerializable("current_series2_Spd");
        speedRenderer = (SeriesRenderer) savedState.getSerializable("current_renderer2_Spd");
        speedTimeSeries = (DataSeries) savedState.getSerializable("current_series3_SpdTime");
        speedTimeRenderer = (SeriesRenderer) savedState.getSerializable("current_renderer3_SpdTime");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug("XYChart", "onResume");
        // Charts that already exist are only repainted, and any chart still missing is built, for
        // example after an earlier call stopped at a series-count mismatch.
        updateCharts();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the current data for restoring it later
        outState.putSerializable("dataset", elevationDataset);
        outState.putSerializable("dataset2", speedDataset);
        outState.putSerializable("dataset3", speedTimeDataset);
        outState.putSerializable("renderer", elevationMultiRenderer);
        outState.putSerializable("renderer2", speedMultiRenderer);
        outState.putSerializable("renderer3", speedTimeMultiRenderer);
        // The series and renderer keys carry chart-specific suffixes, and onRestoreInstanceState
        // must read exactly the same strings.
        outState.putSerializable("current_series1", elevationSeries);
        outState.putSerializable("current_renderer1", elevationRenderer);
        outState.putSerializable("current_series2_Spd", speedSeries);
        outState.putSerializable("current_renderer2_Spd", speedRenderer);
        outState.putSerializable("current_series3_SpdTime", speedTimeSeries);
        outState.putSerializable("current_renderer3_SpdTime", speedTimeRenderer);
    }

    @Override
    public final void onTabChanged(String tabId) {
        if (tabId.equals("Speed/Dist")) {
        }
        else if (tabId.equals("Elevation")) {
        }
    }

}
