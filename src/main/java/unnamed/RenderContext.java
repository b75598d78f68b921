package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The series of one chart, in drawing order. The renderer of each series sits at the same index
 * in AxisConfig.seriesRenderers.
 */
public final class RenderContext implements Serializable {
    public final ArrayList series = new ArrayList();

    public final void addSeries(DataSeries dataSeries) {
        series.add(dataSeries);
    }

    public final int getSeriesCount() {
        return series.size();
    }
}
