/*
 * Fills the article row holder's three text fields from the inflated row by id and sets them back
 * to null on unbind. findRequiredView fails with the given field description if the row layout
 * lacks title, label or source.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import cn.norvevik.liveapp.R;

public class FavoriteAdapter$ArticleFavoriteViewHolder$$ViewBinder<T extends cn.norvevik.liveapp.ui.feed.FavoriteAdapter.ArticleFavoriteViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.label, "field 'labelTextView'");
        target.labelTextView = finder.castView(view, R.id.label, "field 'labelTextView'");
        view = finder.findRequiredView(source, R.id.source, "field 'sourceTextView'");
        target.sourceTextView = finder.castView(view, R.id.source, "field 'sourceTextView'");
    }

    @Override public void unbind(T target) {
        target.titleTextView = null;
        target.labelTextView = null;
        target.sourceTextView = null;
    }
}
