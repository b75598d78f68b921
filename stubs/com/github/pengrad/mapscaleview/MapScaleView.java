// Stand-in for com.github.pengrad.mapscaleview.MapScaleView (not served): a map scale bar, metric
// above the line and imperial below, drawn with unnamed.ScaleBarCalculator. The caller sets
// mapScaleModel's zoom and latitude, then calls updateScales().
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScaleBarCalculator;
import unnamed.ScaleBarResult;

public class MapScaleView extends View {
    public final ScaleBarCalculator mapScaleModel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ScaleBarResult metric;
    private ScaleBarResult imperial;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        mapScaleModel = new ScaleBarCalculator(density);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(1.5f * density);
    }

    /** Rebuilds both bars from mapScaleModel's zoom and latitude and redraws them. */
    public void updateScales() {
        metric = mapScaleModel.buildScaleBar(true);
        imperial = mapScaleModel.buildScaleBar(false);
        invalidate();
    }

    public ScaleBarResult getMetric() {
        return metric;
    }

    public ScaleBarResult getImperial() {
        return imperial;
    }

    /** The bars may be as long as the view is wide; 100 dp unless the layout says otherwise. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (100 * density), widthMeasureSpec);
        int height = resolveSize((int) (2 * paint.getTextSize() + 10 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mapScaleModel.maxWidth != width - (int) paint.getStrokeWidth()) {
            mapScaleModel.maxWidth = width - (int) paint.getStrokeWidth();
            updateScales();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float lineY = paint.getTextSize() + 5 * density;
        if (metric != null) {
            canvas.drawText(metric.text, half + 2 * density, paint.getTextSize(), paint);
            canvas.drawLine(half, lineY, half + metric.length, lineY, paint);
            canvas.drawLine(half, lineY - 5 * density, half, lineY, paint);
            canvas.drawLine(half + metric.length, lineY - 5 * density, half + metric.length, lineY, paint);
        }
        if (imperial != null) {
            canvas.drawText(imperial.text, half + 2 * density, lineY + 2 * density + paint.getTextSize(), paint);
            canvas.drawLine(half, lineY, half + imperial.length, lineY, paint);
            canvas.drawLine(half, lineY, half, lineY + 5 * density, paint);
            canvas.drawLine(half + imperial.length, lineY, half + imperial.length, lineY + 5 * density, paint);
        }
    }
}
