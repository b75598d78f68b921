package unnamed;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of one chart: look, text sizes, margins (top, left, bottom, right), axis titles, zoom
 * and click behaviour, and the renderer of each series. range holds the shown minX, maxX, minY,
 * maxY once the chart is zoomed or panned; null fits the chart to its data.
 */
public final class AxisConfig implements Serializable {
    public final ArrayList seriesRenderers = new ArrayList();
    public boolean backgroundEnabled;
    public int backgroundColor = Color.BLACK;
    public float axisTitleTextSize = 12f;
    public float chartTextSize = 15f;
    public float labelsTextSize = 10f;
    public float legendTextSize = 12f;
    public int legendHeight;
    public int[] margins = new int[] { 20, 30, 10, 20 };
    public String xTitle = "";
    public final String[] yTitles = new String[] { "" };
    public boolean showGrid;
    public int gridColor = Color.argb(75, 200, 200, 200);
    public float pointSize = 3f;
    public boolean zoomButtonsVisible;
    public boolean zoomXEnabled = true;
    public boolean zoomYEnabled = true;
    // Taps go on to the view's click listener, which shows the point within selectableBuffer
    // pixels.
    public boolean clickEnabled;
    public int selectableBuffer = 15;
    public double[] range;
    // Text labels drawn at the given x values, besides the ticks.
    public final HashMap xTextLabels = new HashMap();
}
