package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.torreza.charts.XYChartBuilder;

/**
 * Content of the chart tabs: tab 0 holds the elevation chart's layout, 1 the speed over distance
 * one, 2 the speed over time one.
 */
public final class ChartTabFactory implements TabHost.TabContentFactory {
    public final XYChartBuilder activity;
    public final int tab;

    public ChartTabFactory(XYChartBuilder activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final View createTabContent(String tag) {
        switch (tab) {
            case 0:
                return activity.tabLayout1;
            case 1:
                return activity.tabLayout2;
            default:
                return activity.tabLayout3;
        }
    }
}
