/*
 * Draws a time axis whose values are epoch milliseconds. computeTicks picks up to six evenly
 * spaced tick positions aligned to an origin cached on its first call. drawTicks draws a mark, a
 * label and an optional grid line at each tick it is given, then the custom labels.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Renderer for time-based axis. */
public final class TimeAxisRenderer extends AxisRenderer {
    /**
     * Set by the first computeTicks call to the local midnight after that call's minX, and reused
     * by later calls.
     */
    public Double tickOrigin;
    /**
     * Optional SimpleDateFormat pattern; when null or invalid, the label format is chosen from the
     * span of the ticks.
     */
    public String dateFormatPattern;

    public TimeAxisRenderer(RenderContext context, AxisConfig axis) {
        super(context, axis);
    }

    @Override
    public final void drawTicks(ArrayList ticksX, Double[] xRange,
                                   Canvas canvas, Paint paint, int left, int top, int bottom,
                                   double xPixelsPerUnit, double minX, double maxX) {

        final AxisConfig axis = this.axis;

        // draw axis ticks and labels

        final int n = ticksX.size();
        if (n > 0) {
            // draw ticks

            final boolean drawGrid = axis.showGrid;

            DateFormat format = null;
            final double start = (Double) ticksX.get(0);
            final double finish = (Double) ticksX.get(n - 1);

            if (this.dateFormatPattern != null) {
                try {
                    format = new SimpleDateFormat(this.dateFormatPattern);

                } catch (Exception ignored) {
                }
            }

            // no usable pattern: choose the format from the covered time span
            if (format == null) {
                format = DateFormat.getDateInstance(DateFormat.MEDIUM);
                final double tickInterval = finish - start;

                // The span runs from first to last tick: over one day and under five days gives
                // short date and time, under one day gives medium time, and otherwise the medium
                // date stays.
                if (tickInterval > 86400000 && tickInterval < 432000000) {
                    format = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                            DateFormat.SHORT);

                } else if (tickInterval < 86400000) {
                    format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                }
            }

            for (int i = 0; i < n; i++) {
                final double x = (Double) ticksX.get(i);

                final long time = Math.round(x);
                final float xTick = (float) ((time - minX) * xPixelsPerUnit + left);

                // Reset on each pass because the grid line switches the paint to the grid color.
                paint.setColor(Color.LTGRAY);

                // vertical ticks
                canvas.drawLine(xTick, bottom, xTick, bottom + axis.labelsTextSize / 3f, paint);
                drawLabel(canvas, format.format(new Date(time)),
                        xTick, bottom + axis.labelsTextSize * 4 / 3f, paint, 0);

                if (drawGrid) {
                    paint.setColor(axis.gridColor);
                    canvas.drawLine(xTick, bottom, xTick, top, paint);
                }
            }
        }

        // draw custom labels
        drawCustomLabels(xRange, canvas, paint, left, bottom,
                xPixelsPerUnit, minX, maxX);
    }

    @Override
    public final ArrayList<Double> computeTicks(double minX, double maxX) {

        final ArrayList<Double> ticks = new ArrayList<Double>();

        if (this.tickOrigin == null) {
            final double day = 86400000;
            // Next UTC midnight after minX, shifted by the local offset to local midnight; e.g.
            // minX 90,000,000 gives 172,800,000 before the shift.
            double origin = minX - minX % day + day;
            origin += new Date(Math.round(minX)).getTimezoneOffset() * 60000;
            this.tickOrigin = origin;
        }

        double range = maxX - minX;

        if (range <= 0) {
            return ticks;
        }

        final double minInterval = range / 5.0;
        final double maxInterval = minInterval;
        double interval = 1000 * 60 * 60 * 24; // default: 1 day

        // Halve or double from one day until the interval is near a fifth of the range; e.g. a
        // 6-hour range gives 72 minutes, and halving stops at 90 minutes because 72 is not below
        // 45.
        if (minInterval <= interval) {
            while (minInterval < interval / 2) {
                interval /= 2;
            }

        } else {
            while (maxInterval > interval) {
                interval *= 2;
            }
        }

        range = this.tickOrigin;
        // Steps back from the origin by whole intervals to the first aligned value not below minX;
        // e.g. origin 172.8M, minX 90M and interval 5.4M give 91.8M.
        range -= Math.floor((this.tickOrigin - minX) / interval) * interval;

        for (int i = 0; range < maxX && i <= 5; i++, range += interval) {
            ticks.add(range);
        }

        return ticks;
    }
}
