/*
 * Looks up the case row's image, title and source views by id, casts each to its field type and
 * stores it on the holder; unbind sets all three back to null. A missing id makes findRequiredView
 * fail with the field named in its message.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import cn.norvevik.liveapp.R;

public class FavoriteAdapter$CaseFavoriteViewHolder$$ViewBinder<T extends cn.norvevik.liveapp.ui.feed.FavoriteAdapter.CaseFavoriteViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.source, "field 'sourceTextView'");
        target.sourceTextView = finder.castView(view, R.id.source, "field 'sourceTextView'");
    }

    @Override public void unbind(T target) {
        target.imageView = null;
        target.titleTextView = null;
        target.sourceTextView = null;
    }
}
