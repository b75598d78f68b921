/*
 * Adapts the presenter's menu list for a chooser while hiding the menu's current item:
 * excludedIndex records where that item sits, getCount drops one from the size and getItem shifts
 * positions at or past it. Each read calls refreshItems first, and notifyDataSetChanged recomputes
 * the index before notifying, so count and mapping follow the new list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class ChooserAdapter extends BaseAdapter {
    public int excludedIndex = -1;
    public final MenuListPresenter presenter;

    public ChooserAdapter(MenuListPresenter presenter) {
        this.presenter = presenter;
        findCurrentIndex();
    }

    /**
     * Matches by identity, not equals; the index is -1 when there is no current item or it is not
     * in the list.
     */
    public final void findCurrentIndex() {
        MenuModel menu = this.presenter.menu;
        MenuEntry currentItem = menu.currentItem;
        if (currentItem != null) {
            menu.refreshItems();
            ArrayList arrayList = menu.listItems;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (((MenuEntry) arrayList.get(i)) == currentItem) {
                    this.excludedIndex = i;
                    return;
                }
            }
        }
        this.excludedIndex = -1;
    }

    @Override // android.widget.Adapter
    public final MenuEntry getItem(int i) {
        MenuModel menu = this.presenter.menu;
        menu.refreshItems();
        ArrayList arrayList = menu.listItems;
        int i2 = this.excludedIndex;
        // Skip over the excluded entry
        if (i2 >= 0 && i >= i2) {
            // Example: four entries with excludedIndex 1 give a count of 3, and position 1 maps to
            // list index 2.
            i++;
        }
        return (MenuEntry) arrayList.get(i);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        MenuModel menu = this.presenter.menu;
        menu.refreshItems();
        int size = menu.listItems.size();
        int i = this.excludedIndex;
        return i >= 0 ? size - 1 : size;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are positions, so they change whenever the list does.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views are rebound; new ones are inflated from the presenter's item layout and
        // must be EntryView instances.
        if (view == null) {
            MenuListPresenter presenter = this.presenter;
            view = presenter.inflater.inflate(presenter.itemLayout, viewGroup, false);
        }
        ((EntryView) view).bind(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        findCurrentIndex();
        super.notifyDataSetChanged();
    }
}
