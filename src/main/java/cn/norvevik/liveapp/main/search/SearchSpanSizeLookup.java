/*
 * Span lookup for the search results grid: adapter items of view type 0 occupy two spans, and
 * every other view type occupies one.
 */
package cn.norvevik.liveapp.main.search;

import android.support.v7.widget.GridLayoutManager;

class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchFragment fragment;

    SearchSpanSizeLookup(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.resultAdapter.getItemViewType(position) == 0 ? 2 : 1;
    }
}
