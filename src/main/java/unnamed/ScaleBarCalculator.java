package unnamed;

/**
 * Calculates the length and label of a map scale bar for the current zoom level and latitude.
 */
public final class ScaleBarCalculator {
    public static final float[] metricScales = {.2f, .5f, 1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    public static final float[] imperialScales = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5280, 2 * 5280, 5 * 5280, 10 * 5280, 20 * 5280, 50 * 5280, 100 * 5280, 200 * 5280, 500 * 5280, 1000 * 5280, 2000 * 5280};

    public final float density;
    public float zoom = -1;
    public double latitude = -100;
    public int maxWidth;

    public ScaleBarCalculator(float density) {
        super();
        this.density = density;
    }

    public ScaleBarResult buildScaleBar(boolean metric) {
        if (this.zoom < 0 || Math.abs(this.latitude) > 90) return null;

        float[] scale;
        double maxSize;
        if (metric) {
            maxSize = 156543.03; // meters per pixel at zoom level 0 on the equator
            scale = metricScales;
        } else {
            maxSize = 513592.62; // feet per pixel at zoom level 0 on the equator
            scale = imperialScales;
        }
        maxSize /= density; // scale to the display density
        double unit = Math.cos(Math.PI * this.latitude / 180.0) * maxSize / Math.pow(2, zoom); // latitude correction for maxSize

        // pick the largest scale step that is not longer than maxWidth pixels
        float selectedSize = 0;
        int lastIndex = scale.length;
        double length = maxWidth + 1;
        while (length > maxWidth && lastIndex > 0) {
            length = Math.abs(scale[--lastIndex] / unit);
            selectedSize = scale[lastIndex];
        }

        this.zoom = zoom;
        this.latitude = latitude;

        return new ScaleBarResult(
                metric
                        ? selectedSize < 1 ? (int) (selectedSize * 100) + " cm" : selectedSize < 1000 ? (int) (selectedSize) + " m" : (int) (selectedSize) / 1000 + " km"
                        : selectedSize < 5280 ? (int) (selectedSize) + " ft" : (int) (selectedSize) / 5280 + " mi", (float) length
        );
    }
}
