/*
 * Turns touches on a chart view into panning and into taps on a zoom strip. A down event records
 * the touch point and, if it falls inside zoomRect, picks zoom in, zoom out or reset by horizontal
 * third. Move events then pan from the last recorded point to the current one and repaint, and an
 * up event resets the recorded point to zero.
 */
package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.achartengine.GraphicalView;

public final class ChartTouchListener implements TouchListener
{
    /**
     * When null, neither panning nor the zoom strip reacts, and every event is consumed.
     */
    public AxisConfig renderer;
    public float lastX;
    public float lastY;
    /**
     * Must be set whenever renderer is, since a down event with a renderer reads it.
     */
    public RectF zoomRect;
    public ChartPanTool zoomTool;
    public GraphicalView chartView;

    @Override
    public final boolean onTouch(MotionEvent event)
    {
        int action = event.getAction();
        if ((renderer != null) && (action == MotionEvent.ACTION_MOVE))
        {
            if (lastX >= 0 || lastY >= 0)
            {
                float[] calc = new float[2];
                calc[0] = event.getX();
                calc[1] = event.getY();

                zoomTool.pan(lastX, lastY, calc[0], calc[1]);
                // Storing the new point makes each move event pan only by the distance since the
                // previous event, not since the touch began.
                lastX = calc[0];
                lastY = calc[1];
                chartView.repaint();
                return true;
            }
        } else if (action == MotionEvent.ACTION_DOWN)
        {
            lastX = event.getX();
            lastY = event.getY();
            // The zoom area is split into thirds: zoom in, zoom out, reset
            if ((renderer != null) && (zoomRect.contains(lastX, lastY)))
            {
                // Example: with left 0 and width 90, x < 30 applies chartView.zoomIn, 30 to 60
                // applies chartView.zoomOut, and x >= 60 calls zoomReset().
                if (lastX < zoomRect.left + zoomRect.width() / 3)
                {
                    ZoomAction zoom = chartView.zoomIn;
                    if (zoom != null)
                    {
                        zoom.apply(0);
                        chartView.repaint();
                    }
                } else if (!(lastX < zoomRect.left + 2 * zoomRect.width() / 3))
                {
                    chartView.zoomReset();
                    return true;
                } else {
                    ZoomAction zoom = chartView.zoomOut;
                    if (zoom != null)
                    {
                        zoom.apply(0);
                        chartView.repaint();
                    }
                }
                // Zoom-in and zoom-out taps are consumed here whether or not the matching zoom
                // action exists.
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP)
        {
            lastX = 0;
            lastY = 0;
        }
        // Consumes the event unless renderer.clickEnabled is set.
        return renderer == null || !renderer.clickEnabled;
    }
}
