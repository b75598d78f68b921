/*
 * Stand-in for org.achartengine.GraphicalView (AChartEngine, not served): the view that draws a
 * chart through an unnamed.AxisRenderer, with the zoom buttons (zoom in, zoom out, reset) in its
 * bottom right corner while the renderer shows them, and hands its touches to
 * unnamed.ChartTouchListener. repaint() repaints, zoomReset() resets the zoom, zoomIn and zoomOut
 * zoom in and out.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AxisConfig;
import unnamed.AxisRenderer;
import unnamed.ChartPanTool;
import unnamed.ChartTouchListener;
import unnamed.ZoomAction;

public class GraphicalView extends View {
    public final AxisRenderer chart;
    public final AxisConfig renderer;
    public final Paint paint = new Paint();
    public final RectF zoomRect = new RectF();
    public final ChartTouchListener touchListener = new ChartTouchListener();
    public ZoomAction zoomIn;
    public ZoomAction zoomOut;
    public boolean drawn;
    public float downX;
    public float downY;

    public GraphicalView(Context context, AxisRenderer chart) {
        super(context);
        this.chart = chart;
        renderer = chart.axis;
        if (renderer.zoomButtonsVisible && (renderer.zoomXEnabled || renderer.zoomYEnabled)) {
            zoomIn = new ZoomAction(chart, true, 1.5f);
            zoomOut = new ZoomAction(chart, false, 1.5f);
        }
        touchListener.renderer = renderer;
        touchListener.zoomRect = zoomRect;
        touchListener.zoomTool = new ChartPanTool(chart);
        touchListener.chartView = this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        chart.draw(canvas, 0, 0, width, height, paint);
        if (renderer.zoomButtonsVisible && (renderer.zoomXEnabled || renderer.zoomYEnabled)) {
            float size = Math.max(36f, Math.min(width, height) / 7f);
            zoomRect.set(width - size * 3, height - size * 0.775f, width, height);
            paint.setColor(Color.argb(175, 150, 150, 150));
            canvas.drawRoundRect(zoomRect, size / 3, size / 3, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            float textY = height - size * 0.25f;
            canvas.drawText("+", width - size * 2.5f, textY, paint);
            canvas.drawText("-", width - size * 1.5f, textY, paint);
            canvas.drawText("1:1", width - size * 0.5f, textY, paint);
        } else {
            zoomRect.setEmpty();
        }
        drawn = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // kept for the click listener
            downX = event.getX();
            downY = event.getY();
        }
        if (drawn && touchListener.onTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The {x, y} of the data point at the last touch down, or null. */
    public double[] getCurrentSeriesAndPoint() {
        return chart.getSeriesAndPoint(downX, downY);
    }

    public void repaint() {
        postInvalidate();
    }

    public void zoomReset() {
        renderer.range = null;
        repaint();
    }
}
