/*
 * Shares two untyped fields across three uses, each set up by one constructor: a RangeChart mode
 * that fills unset axis limits from cached ranges, a Context mode that caches menu item wrappers,
 * and a ReceiverHost mode that registers a BinderReceiver with the host's context. Each method
 * casts host and receiverRef to the types its mode stores, so it must be called only on an
 * instance built by the matching constructor. Subclasses supply the intent filter, layout and
 * reset.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

public abstract class ReceiverBinder {
    public Object host;
    public Object receiverRef;

    public ReceiverBinder(RangeChart chart) {
        this.receiverRef = chart;
        if (chart instanceof RangeChart) {
            this.host = chart.config;
        }
    }

    // Copies cached range values into axis limits that are still unset
    public void fillMissingValues(double[] dArr, int i) {
        // Unset limits are marked by Double.MAX_VALUE for minimums and its negation for maximums;
        // the cached array for series i holds minX, maxX, minY and maxY in that order, and each
        // copied value goes into both dArr and the config.
        AxisConfig axisConfig = (AxisConfig) this.host;
        RangeChart chart = (RangeChart) this.receiverRef;
        if (chart instanceof RangeChart) {
            double[] dArr2 = (double[]) chart.ranges.get(i);
            if (dArr2 != null) {
                double d = axisConfig.minX[i];
                if (d == Double.MAX_VALUE) {
                    axisConfig.setMinX(i, dArr[0] = dArr2[0]);
                }
                if (axisConfig.maxX[i] == -1.7976931348623157E308d) {
                    axisConfig.setMaxX(i, dArr[1] = dArr2[1]);
                }
                if (axisConfig.minY[i] == Double.MAX_VALUE) {
                    axisConfig.setMinY(i, dArr[2] = dArr2[2]);
                }
                // Returning here skips only the maxY step; the earlier limits are already handled.
                if (axisConfig.maxY[i] != -1.7976931348623157E308d) {
                    return;
                }
                axisConfig.setMaxY(i, dArr[3] = dArr2[3]);
            }
        }
    }

    public abstract IntentFilter createFilter();

    public abstract int getLayoutRes();

    public abstract void reset();

    public void unregisterReceiver() {
        Object obj = this.receiverRef;
        if (obj != null) {
            try {
                Object obj2 = this.host;
                ((ReceiverHost) obj2).context.unregisterReceiver((BinderReceiver) obj);
            } catch (IllegalArgumentException unused) {
                // the receiver was not registered
            }
            // Cleared even when unregistering fails, so registerReceiver always creates a new
            // BinderReceiver.
            this.receiverRef = null;
        }
    }

    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatItem = (CompatMenuItem) menuItem;
            ItemMap itemMap = (ItemMap) this.host;
            if (itemMap == null) {
                // Created on first use; after that the same CompatMenuItem always maps to the same
                // cached wrapper.
                itemMap = new ItemMap(0);
                this.host = itemMap;
            }
            MenuItem menuItem2 = (MenuItem) itemMap.get(compatItem);
            if (menuItem2 == null) {
                menuItem2 = new WrappedMenuItem((Context) this.receiverRef, compatItem);
                ((ItemMap) this.host).put(compatItem, menuItem2);
            }
            return menuItem2;
        }
        return menuItem;
    }

    public void registerReceiver() {
        // Dropping the old registration first keeps at most one receiver registered, so a filter
        // with no actions leaves none.
        unregisterReceiver();
        IntentFilter createFilter = createFilter();
        if (createFilter.countActions() == 0) {
            return;
        }
        Object obj = this.receiverRef;
        if (obj == null) {
            obj = new BinderReceiver(this);
            this.receiverRef = obj;
        }
        Object obj2 = this.host;
        ((ReceiverHost) obj2).context.registerReceiver((BinderReceiver) obj, createFilter);
    }

    public ReceiverBinder(Context context) {
        this.receiverRef = context;
    }

    public ReceiverBinder(ReceiverHost receiverHost) {
        this.host = receiverHost;
    }
}
