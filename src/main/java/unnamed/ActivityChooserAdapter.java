/*
 * List adapter that supplies rows for an ActivityChooserView, inflating each row from the
 * chooser's row layout using the view's own context.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserAdapter extends BaseAdapter {

    public final ActivityChooserView chooserView;

    public ActivityChooserAdapter(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // Reports three view types to the list, while getItemViewType gives 0 for every position,
        // so all rows share one recycling pool.
        return 3;
    }

    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final Object getItem(int position) {
        throw null;
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id is list_item; anything else is replaced by a
        // freshly inflated row, with attachToRoot false so the list attaches it.
        if (convertView == null
                || convertView.getId() != R.id.list_item) {
            convertView = LayoutInflater.from(chooserView.getContext()).inflate(
                    R.layout.abc_activity_chooser_view_list_item, parent, false);
        }
        chooserView.getContext().getPackageManager();
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        throw null;
    }
}
