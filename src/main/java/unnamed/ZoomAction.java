package unnamed;

/**
 * Zooms a chart in or out by rate about the centre of its shown range.
 */
public final class ZoomAction {
    public final AxisRenderer chart;
    public final boolean zoomIn;
    public final float rate;

    public ZoomAction(AxisRenderer chart, boolean zoomIn, float rate) {
        this.chart = chart;
        this.zoomIn = zoomIn;
        this.rate = rate;
    }

    /**
     * axes 0 zooms x and y, 1 only x, 2 only y; each only where the chart allows zoom on it.
     */
    public final void apply(int axes) {
        double[] range = chart.getRange();
        if (range == null) {
            return;
        }
        AxisConfig axis = chart.axis;
        double[] zoomed = range.clone();
        double factor = zoomIn ? 1d / rate : rate;
        for (int i = 0; i < 4; i += 2) {
            boolean enabled = i == 0 ? axis.zoomXEnabled && axes != 2 : axis.zoomYEnabled && axes != 1;
            if (enabled) {
                double center = (range[i] + range[i + 1]) / 2;
                double half = (range[i + 1] - range[i]) / 2 * factor;
                zoomed[i] = center - half;
                zoomed[i + 1] = center + half;
            }
        }
        axis.range = zoomed;
    }
}
