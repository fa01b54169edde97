/*
 * Forwards a tap on the feed fragment's favorite button to FeedFragment.onFavoriteButtonClick. The
 * ButterKnife DebouncingOnClickListener base drops repeat taps within one main-thread pass.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedFragmentFavoriteClickListener extends DebouncingOnClickListener {

    final FeedFragment$$ViewBinder viewBinder;
    final FeedFragment fragment;

    FeedFragmentFavoriteClickListener(FeedFragment$$ViewBinder viewBinder,
                                      FeedFragment fragment) {
        this.viewBinder = viewBinder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onFavoriteButtonClick();
    }
}
