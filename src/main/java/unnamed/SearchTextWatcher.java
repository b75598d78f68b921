/*
 * Keeps a SearchView's controls in step with its query text: each text change stores the content
 * of t in c0, then updates visibility and calls t, p and s.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SearchView searchView = this.searchView;
        boolean isEmpty = TextUtils.isEmpty(searchView.c0 = searchView.t.getText());
        searchView.t(!isEmpty);
        int i4 = 8;
        // A is shown (0, VISIBLE) and y is hidden only when b0 is set, R is not, and the text is
        // empty; otherwise A stays GONE (8).
        if (searchView.b0 && !searchView.R && isEmpty) {
            searchView.y.setVisibility(8);
            i4 = 0;
        }
        searchView.A.setVisibility(i4);
        searchView.p();
        searchView.s();
        charSequence.toString();
    }
}
