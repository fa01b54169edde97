/*
 * Wires FavoriteActivity's view fields and its back-button click to views found by id. bind looks
 * up each id in the source, casts the view to the field's type and assigns it. unbind clears only
 * the two fields and leaves the click listener on the back view in place.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import cn.norvevik.liveapp.R;

public class FavoriteActivity$$ViewBinder<T extends cn.norvevik.liveapp.ui.feed.FavoriteActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.switcher, "field 'mViewSwitcher'");
        target.mViewSwitcher = finder.castView(view, R.id.switcher, "field 'mViewSwitcher'");
        view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.returnBack, "method 'onReturnBack'");
        // ButterKnife's DebouncingOnClickListener drops a click that comes right after another, so
        // one quick double tap runs onReturnBack once.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onReturnBack();
            }
          });
    }

    @Override public void unbind(T target) {
        target.mViewSwitcher = null;
        target.mRecyclerView = null;
    }
}
