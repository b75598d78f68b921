/*
 * Each draw computes the plot rectangle from the margins and picks the range: the zoomed or panned
 * one if set, else one fitted to the series bounds. It then derives pixels per unit and keeps all
 * of these in public fields. getSeriesAndPoint and the pan tool read those fields, so they only
 * act after a first draw. Series are matched by index to the renderers in axis.seriesRenderers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Line chart on x and y axes. draw lays the chart out inside its margins and draws background,
 * axes, ticks with labels, axis titles, the series and the legend. The last layout is kept for
 * the touch tools (pan, zoom, picking a point).
 */
public class AxisRenderer {
    /**
     * Supplies the series list (series and getSeriesCount) that draw, the legend and
     * getSeriesAndPoint walk.
     */
    public final RenderContext context;
    public final AxisConfig axis;
    // The range and plot area of the last draw, null before the first one.
    public double[] shownRange;
    /**
     * Edges of the plot area in canvas pixels, set by each draw even when it stops early.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Canvas pixels per data unit on each axis, from the last full draw.
     */
    public double xPixelsPerUnit;
    public double yPixelsPerUnit;

    public AxisRenderer(RenderContext context, AxisConfig axis) {
        this.context = context;
        this.axis = axis;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        final AxisConfig axis = this.axis;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (axis.backgroundEnabled) {
            paint.setColor(axis.backgroundColor);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int[] margins = axis.margins;
        left = x + margins[1];
        top = y + margins[0];
        right = x + width - margins[3];
        // The legend strip of legendHeight pixels is kept below the bottom margin.
        bottom = y + height - margins[2] - axis.legendHeight;
        // An area with no width or height gets only the background.
        if (right <= left || bottom <= top) {
            return;
        }

        // A set range is used as is, not copied; null means the bounds are computed afresh on
        // every draw.
        double[] range = axis.range;
        if (range == null) {
            // fit to the data, or 0..1 while there is none
            range = new double[] { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
            for (Object item : context.series) {
                DataSeries series = (DataSeries) item;
                range[0] = Math.min(range[0], series.minX);
                range[1] = Math.max(range[1], series.maxX);
                range[2] = Math.min(range[2], series.minY);
                range[3] = Math.max(range[3], series.maxY);
            }
            // i is 0 for the x pair and 2 for the y pair. With no series each minimum stays above
            // its maximum, giving 0..1; a single y value of 5 gives 4.5..5.5, so the divisions
            // below never divide by zero.
            for (int i = 0; i < 4; i += 2) {
                if (range[i] > range[i + 1]) {
                    range[i] = 0;
                    range[i + 1] = 1;
                } else if (range[i] == range[i + 1]) {
                    range[i] -= 0.5;
                    range[i + 1] += 0.5;
                }
            }
        }
        shownRange = range;
        // For example a plot 300 pixels wide showing x from 0 to 100 gives 3 pixels per unit.
        xPixelsPerUnit = (right - left) / (range[1] - range[0]);
        yPixelsPerUnit = (bottom - top) / (range[3] - range[2]);

        // axes
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(0);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // x ticks and labels
        paint.setTextSize(axis.labelsTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The keys of xTextLabels must be Double, or toArray throws ArrayStoreException.
        Double[] textLabels = (Double[]) axis.xTextLabels.keySet().toArray(new Double[0]);
        drawTicks(computeTicks(range[0], range[1]), textLabels, canvas, paint, left, top, bottom,
                xPixelsPerUnit, range[0], range[1]);

        // y ticks and labels
        paint.setTextAlign(Paint.Align.RIGHT);
        for (Double value : niceTicks(range[2], range[3])) {
            // Screen y grows downwards, so values are measured up from the bottom edge.
            float yTick = (float) (bottom - (value - range[2]) * yPixelsPerUnit);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left - axis.labelsTextSize / 3f, yTick, left, yTick, paint);
            drawLabel(canvas, formatLabel(value), left - axis.labelsTextSize / 2f,
                    yTick + axis.labelsTextSize / 3f, paint, 0);
            if (axis.showGrid) {
                paint.setColor(axis.gridColor);
                canvas.drawLine(left, yTick, right, yTick, paint);
            }
        }

        // axis titles
        paint.setColor(Color.WHITE);
        paint.setTextSize(axis.axisTitleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        drawLabel(canvas, axis.xTitle, (left + right) / 2f,
                bottom + axis.labelsTextSize * 4 / 3f + axis.axisTitleTextSize, paint, 0);
        // Turned by -90 degrees so the title reads upwards, centred on the plot's height.
        drawLabel(canvas, axis.yTitles[0], x + axis.axisTitleTextSize, (top + bottom) / 2f, paint, -90);

        // series, clipped to the plot area
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < context.getSeriesCount(); i++) {
            DataSeries series = (DataSeries) context.series.get(i);
            // Needs one renderer per series at the same index, else get throws
            // IndexOutOfBoundsException.
            BaseRenderer renderer = (BaseRenderer) axis.seriesRenderers.get(i);
            paint.setColor(renderer.color);
            paint.setTextSize(renderer.textSize);
            float lastX = 0;
            float lastY = 0;
            for (int j = 0; j < series.getItemCount(); j++) {
                float pointX = (float) (left + (series.getX(j) - range[0]) * xPixelsPerUnit);
                float pointY = (float) (bottom - (series.getY(j) - range[2]) * yPixelsPerUnit);
                // Points are joined in the order they were added, not sorted by x.
                if (j > 0) {
                    canvas.drawLine(lastX, lastY, pointX, pointY, paint);
                }
                if (renderer.showValues) {
                    // The value is written 3.5 pixels above its point, in the series' colour and
                    // text size.
                    drawLabel(canvas, formatLabel(series.getY(j)), pointX, pointY - 3.5f, paint, 0);
                }
                lastX = pointX;
                lastY = pointY;
            }
        }
        canvas.restore();

        // legend: a line in each series' colour and its title, in the strip below the margin
        paint.setTextSize(axis.legendTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float legendX = left;
        // The legend line sits halfway down the legend strip.
        float legendY = y + height - axis.legendHeight / 2f;
        for (int i = 0; i < context.getSeriesCount(); i++) {
            String title = ((DataSeries) context.series.get(i)).title;
            paint.setColor(((BaseRenderer) axis.seriesRenderers.get(i)).color);
            canvas.drawLine(legendX, legendY, legendX + axis.legendTextSize, legendY, paint);
            drawLabel(canvas, title, legendX + axis.legendTextSize * 1.5f,
                    legendY + axis.legendTextSize / 3f, paint, 0);
            // Steps past the line, the gaps and the measured title; each entry goes on the same
            // row with no wrapping.
            legendX += axis.legendTextSize * 3 + paint.measureText(title);
        }
    }

    /** The range set by zoom or pan, else the one shown at the last draw. */
    public final double[] getRange() {
        // Null only while no range is set and nothing has been drawn yet.
        return axis.range != null ? axis.range : shownRange;
    }

    /** The data point nearest to the screen point, within selectableBuffer pixels: {x, y}. */
    public final double[] getSeriesAndPoint(float x, float y) {
        // Uses the last drawn range and scale, so a pan made since then is not seen until the next
        // draw.
        double[] range = shownRange;
        if (range == null) {
            return null;
        }
        double[] nearest = null;
        // Distances above selectableBuffer never match; with <= a later point at the same distance
        // replaces the earlier one.
        double best = axis.selectableBuffer;
        for (Object item : context.series) {
            DataSeries series = (DataSeries) item;
            for (int j = 0; j < series.getItemCount(); j++) {
                // The same data-to-screen mapping as draw, so the distance is in pixels.
                double distance = Math.hypot(left + (series.getX(j) - range[0]) * xPixelsPerUnit - x,
                        bottom - (series.getY(j) - range[2]) * yPixelsPerUnit - y);
                if (distance <= best) {
                    best = distance;
                    nearest = new double[] { series.getX(j), series.getY(j) };
                }
            }
        }
        return nearest;
    }

    public void drawTicks(ArrayList ticksX, Double[] xRange, Canvas canvas, Paint paint,
                          int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        for (Object item : ticksX) {
            double x = (Double) item;
            // x maps from minX at the left edge, matching the series points.
            float xTick = (float) ((x - minX) * xPixelsPerUnit + left);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(xTick, bottom, xTick, bottom + axis.labelsTextSize / 3f, paint);
            drawLabel(canvas, formatLabel(x), xTick, bottom + axis.labelsTextSize * 4 / 3f, paint, 0);
            if (axis.showGrid) {
                paint.setColor(axis.gridColor);
                canvas.drawLine(xTick, bottom, xTick, top, paint);
            }
        }
        // The text labels are drawn after the numeric ticks, with the same tick mark and offset.
        drawCustomLabels(xRange, canvas, paint, left, bottom, xPixelsPerUnit, minX, maxX);
    }

    /** Draws the axis' text labels at their x values, where these are in sight. */
    public final void drawCustomLabels(Double[] xRange, Canvas canvas, Paint paint, int left, int bottom,
                                       double xPixelsPerUnit, double minX, double maxX) {
        for (Double location : xRange) {
            // Labels whose x lies outside the shown range are skipped rather than clipped.
            if (minX <= location && location <= maxX) {
                float xLabel = (float) ((location - minX) * xPixelsPerUnit + left);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(xLabel, bottom, xLabel, bottom + axis.labelsTextSize / 3f, paint);
                drawLabel(canvas, (String) axis.xTextLabels.get(location), xLabel,
                        bottom + axis.labelsTextSize * 4 / 3f, paint, 0);
            }
        }
    }

    /** Draws text at x,y, turned by angle degrees around that point. */
    public final void drawLabel(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        // The canvas is saved and turned only for a non-zero angle, and restored afterwards.
        if (angle != 0) {
            canvas.save();
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.restore();
        }
    }

    /**
     * Kept separate from niceTicks so a subclass can supply other x ticks.
     */
    public ArrayList<Double> computeTicks(double minX, double maxX) {
        return niceTicks(minX, maxX);
    }

    /**
     * About five ticks at a step of 1, 2 or 5 times a power of ten, from the first multiple of the
     * step at or above min to the last at or below max.
     */
    public static ArrayList<Double> niceTicks(double min, double max) {
        ArrayList<Double> ticks = new ArrayList<Double>();
        // Written as !(max > min) so that NaN bounds also give no ticks.
        if (!(max > min)) {
            return ticks;
        }
        // For 0..37: a fifth of the span is 7.4, so the power of ten is 1 and the factor 7.4;
        // above 5 this picks a step of 10, giving ticks 0, 10, 20 and 30.
        double step = Math.pow(10, Math.floor(Math.log10((max - min) / 5)));
        double factor = (max - min) / 5 / step;
        step *= factor > 5 ? 10 : factor > 2 ? 5 : factor > 1 ? 2 : 1;
        // Each tick is i * step instead of a running sum, so rounding errors do not build up along
        // the axis.
        for (long i = (long) Math.ceil(min / step); i * step <= max; i++) {
            ticks.add(i * step);
        }
        return ticks;
    }

    public static String formatLabel(double value) {
        // Up to four decimals with trailing zeros dropped: 1.23456 gives 1.2346 and 2.5 gives 2.5.
        return new DecimalFormat("#.####").format(value);
    }
}
