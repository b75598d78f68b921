/*
 * Routes one item-selected callback by kind: kind 0 casts the target to a ListPopupWindow and
 * shows its list's selection again for a real position, while any other kind casts it to a
 * SearchView and sets its query from the chosen suggestion row.
 */
package unnamed;

import android.database.Cursor;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final int kind; // 0 = ListPopupWindow; otherwise SearchView

    public ItemSelectedListener(Object obj, int a_kind) {
        this.kind = a_kind;
        this.target = obj;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        ListPopupWindow popup;
        SearchView searchView;
        switch (this.kind) {
            case 0:
                // Position -1 means nothing is selected, so the hidden flag is left as it is.
                if (position != -1) {
                    popup = (ListPopupWindow) this.target;
                    if (popup.mDropDownList != null) {
                        popup.mDropDownList.mListSelectionHidden = false;
                    }
                }
                break;
            default: {
                searchView = (SearchView) this.target;
                // The current text is read before the cursor moves so it can be set again when the
                // row cannot be reached or converts to null; with no cursor the query is
                // untouched.
                Editable oldQuery = searchView.mSearchSrcTextView.getText();
                Cursor cursor = searchView.mSuggestionsAdapter.mCursor;
                if (cursor != null) {
                    if (cursor.moveToPosition(position)) {
                        String newQuery = searchView.mSuggestionsAdapter.convertToString(cursor);
                        if (newQuery != null) {
                            searchView.setQuery(newQuery);
                        } else {
                            searchView.setQuery(oldQuery);
                        }
                    } else {
                        searchView.setQuery(oldQuery);
                    }
                }
                break;
            }

        }

    }
}
