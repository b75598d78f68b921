package unnamed;

/**
 * Moves the shown range of a chart so that the data under one screen point goes to another.
 */
public final class ChartPanTool {
    public final AxisRenderer chart;

    public ChartPanTool(AxisRenderer chart) {
        this.chart = chart;
    }

    public final void pan(float oldX, float oldY, float newX, float newY) {
        double[] range = chart.getRange();
        // Nothing to move before the chart is first drawn.
        if (range == null) {
            return;
        }
        // Screen y grows downwards, chart y upwards.
        double deltaX = (oldX - newX) / chart.xPixelsPerUnit;
        double deltaY = (newY - oldY) / chart.yPixelsPerUnit;
        chart.axis.range = new double[] { range[0] + deltaX, range[1] + deltaX,
                range[2] + deltaY, range[3] + deltaY };
    }
}
