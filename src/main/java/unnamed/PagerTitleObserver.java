/*
 * Forwards data set changes to a PagerTitleStrip by calling its d and e methods with position 0
 * and the strip's stored j value.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;

public final class PagerTitleObserver extends DataSetObserver implements PagerListener {
    public final PagerTitleStrip strip;

    public PagerTitleObserver(PagerTitleStrip pagerTitleStrip) {
        this.strip = pagerTitleStrip;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        PagerTitleStrip strip = this.strip;
        strip.d(0);
        float j = strip.j;
        // Negative (unknown) offsets are treated as zero
        float offset = !(j >= 0.0F) ? 0.0F : j;
        strip.e(0, offset, true);
    }
}
