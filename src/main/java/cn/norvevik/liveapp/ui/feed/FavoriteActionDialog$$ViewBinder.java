/*
 * Attaches FavoriteActionDialog's delete handler to the dialog_favorite_action layout when
 * ButterKnife.bind runs in onCreateView.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Wires FavoriteActionDialog's delete button through a debouncing listener.
 */
public class FavoriteActionDialog$$ViewBinder<T extends FavoriteActionDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The button is required, so a layout without deleteButton makes the bind fail.
        view = finder.findRequiredView(source, R.id.deleteButton, "method 'onDeleteButtonClick'");
        view.setOnClickListener(new FavoriteActionDeleteClickListener(this, target));
    }

    /**
     * Nothing is bound to a field, so there is nothing to clear.
     */
    @Override
    public void unbind(T target) {
    }
}
