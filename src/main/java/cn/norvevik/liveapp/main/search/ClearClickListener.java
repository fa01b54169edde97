/*
 * Forwards a debounced click to SearchFragment.clear, passing the clicked view along; the stored
 * binder reference is not read anywhere in this class.
 */
package cn.norvevik.liveapp.main.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearClickListener extends DebouncingOnClickListener {
    final SearchFragment$$ViewBinder binder;
    final SearchFragment fragment;

    ClearClickListener(SearchFragment$$ViewBinder viewBinder,
            SearchFragment searchFragment) {
        this.binder = viewBinder;
        this.fragment = searchFragment;
    }

    public void doClick(View view) {
        this.fragment.clear(view);
    }
}
