/*
 * Looks up the dialog's save, not-save and cancel views in source and gives each a click listener
 * that calls the matching BackDialog handler.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class BackDialog$$ViewBinder<T extends BackDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and the text names the handler in that
        // error.
        view = finder.findRequiredView(source, R.id.save, "method 'onSaveItemClick'");
        view.setOnClickListener(
                new BackDialogSaveClickListener(this, target)
        );
        view = finder.findRequiredView(source, R.id.not_save, "method 'onNotSaveItemClick'");
        view.setOnClickListener(
                new BackDialogNotSaveClickListener(this, target)
        );
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelItemClick'");
        view.setOnClickListener(
                new BackDialogCancelClickListener(this, target)
        );
    }

    /**
     * There is nothing to release, because no views are stored on the target.
     */
    @Override
    public void unbind(T target) {
    }
}
