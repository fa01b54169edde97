/*
 * Passes only the after-change event to SearchFragment.afterTextChanged. The before and during
 * callbacks are empty, so the fragment sees each edit once, after it has been applied.
 */
package cn.norvevik.liveapp.main.search;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment$$ViewBinder binder;
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment$$ViewBinder viewBinder,
            SearchFragment searchFragment) {
        this.binder = viewBinder;
        this.fragment = searchFragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        this.fragment.afterTextChanged(s);
    }
}
