/*
 * Values are appended in pairs, and each add widens the series' running bounds. AxisRenderer reads
 * those bounds to fit its range and reads the values by index to draw.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One named series of x,y values, kept in the order added, with the bounds of all values so far.
 */
public final class DataSeries implements Serializable {
    public final String title;
    public final ArrayList xValues = new ArrayList();
    public final ArrayList yValues = new ArrayList();
    /**
     * The bounds start inverted so the first add sets all four; a series that is still empty keeps
     * minX above maxX.
     */
    public double minX = Double.MAX_VALUE;
    public double maxX = -Double.MAX_VALUE;
    public double minY = Double.MAX_VALUE;
    public double maxY = -Double.MAX_VALUE;

    public DataSeries(String title) {
        this.title = title;
    }

    public final void add(double x, double y) {
        xValues.add(x);
        yValues.add(y);
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
    }

    public final int getItemCount() {
        return xValues.size();
    }

    public final double getX(int index) {
        // Values are held as boxed Doubles in untyped lists.
        return (Double) xValues.get(index);
    }

    public final double getY(int index) {
        return (Double) yValues.get(index);
    }
}
