package unnamed;

import android.view.View;
import android.widget.Toast;

import com.torreza.charts.XYChartBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.GraphicalView;

/**
 * A tap on chart 0 (elevation), 1 (speed over distance) or 2 (speed over time) shows the values
 * of the point tapped, or says that no point is there.
 */
public final class ChartClickListener implements View.OnClickListener {
    public final XYChartBuilder activity;
    public final int chart;

    public ChartClickListener(XYChartBuilder activity, int chart) {
        this.activity = activity;
        this.chart = chart;
    }

    @Override
    public final void onClick(View view) {
        GraphicalView chartView = chart == 0 ? activity.elevationChart
                : chart == 1 ? activity.speedChart : activity.speedTimeChart;
        double[] point = chartView.getCurrentSeriesAndPoint();
        if (point == null) {
            Toast.makeText(activity, "No chart element selected", Toast.LENGTH_SHORT).show();
            return;
        }
        AxisConfig axis = chartView.renderer;
        // The time chart's x values are Date.getTime() milliseconds.
        String x = chart == 2 ? new SimpleDateFormat("HH:mm:ss").format(new Date(Math.round(point[0])))
                : AxisRenderer.formatLabel(Math.round(point[0]));
        Toast.makeText(activity, axis.xTitle + ": " + x + ", " + axis.yTitles[0] + ": "
                + AxisRenderer.formatLabel(Math.round(point[1] * 10) / 10.0), Toast.LENGTH_SHORT).show();
    }
}
