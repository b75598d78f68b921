/*
 * Handles item clicks, clicks, long clicks and popup dismissal for one ActivityChooserView,
 * choosing what to do by comparing the event's source view with the chooser's j and h views. On
 * dismissal it notifies the chooser's own dismiss listener first, then closes the menu popup
 * reached through the chooser's popup state.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActivityChooserView;

public final class ChooserClickListener implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnLongClickListener, PopupWindow.OnDismissListener {
    public final ActivityChooserView view;

    public ChooserClickListener(ActivityChooserView chooserView) {
        this.view = chooserView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int viewPosition, long l) {
        ActivityChooserAdapter adapter = (ActivityChooserAdapter) adapterView.getAdapter();
        this.view.a();
        throw null;
    }

    public void onClick(View clickedView) {
        if (clickedView == this.view.j) {
            this.view.a();
            throw null;
        } else if (clickedView == this.view.h) {
            throw new IllegalStateException("No data model. Did you call #setDataModel?");
        } else {
            // A source other than the j or h view gets an IllegalArgumentException, as does a long
            // click on anything but j.
            throw new IllegalArgumentException();
        }
    }

    public boolean onLongClick(View clickedView) {
        if (clickedView == this.view.j) {
            throw null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void onDismiss() {
        ActivityChooserView chooser = this.view;
        PopupWindow.OnDismissListener dismissListener = chooser.n;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Each link from popup state to holder to helper may be null, and the popup is closed only
        // when the whole chain is present.
        PopupState popupState = chooser.k;
        if (popupState != null) {
            PopupHolder popupHolder = popupState.holder;
            if (popupHolder != null) {
                MenuPopupHelper popupHelper = popupHolder.popupHelper;
                if (popupHelper != null) {
                    popupHelper.close(false);
                }
            }
        }

    }
}
