/*
 * Watches the layout's edit text and acts only once each change is done, reading the layout's
 * fields every time.
 */
package cn.norvevik.liveapp.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the field has text and reports each change to the layout's search
 * listener. The before and during callbacks do nothing.
 */
class SearchLayoutTextWatcher implements TextWatcher {
    final SearchViewLayout layout;

    SearchLayoutTextWatcher(SearchViewLayout layout) {
        this.layout = layout;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift as the
        // button appears.
        layout.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (layout.searchListener != null) {
            // Reports the edit text view itself together with a String copy of its text.
            layout.searchListener.onTextChanged(layout.editText, s.toString());
        }
    }
}
