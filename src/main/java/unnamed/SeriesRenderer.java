package unnamed;

/**
 * Renderer of one line series of an AxisRenderer chart.
 */
public final class SeriesRenderer extends BaseRenderer {
}
