/*
 * Connects the views of the dialog_comment layout to CommentDialog's fields and handlers. bind
 * runs when CommentDialog calls ButterKnife.bind in onCreateView, and unbind runs from
 * onDestroyView, so the fields hold views only between those two calls.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Wires CommentDialog's input and buttons. Every text change reaches onTextChanged, and both
 * buttons are debounced.
 */
public class CommentDialog$$ViewBinder<T extends CommentDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id. The
        // same view is then stored as the field and, cast to TextView (the class that declares
        // addTextChangedListener), given the text watcher.
        view = finder.findRequiredView(source, R.id.commentEdit, "field 'commentEdit' and method 'onTextChanged'");
        target.commentEdit = finder.castView(view, R.id.commentEdit, "field 'commentEdit'");
        ((TextView) view).addTextChangedListener(new CommentTextWatcher(this, target));
        view = finder.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitButtonClick'");
        target.submitButton = finder.castView(view, R.id.submitButton, "field 'submitButton'");
        view.setOnClickListener(new CommentSubmitListener(this, target));
        // The cancel button is looked up only to attach its listener, and no field keeps it.
        view = finder.findRequiredView(source, R.id.cancelButton, "method 'onCancelButtonClick'");
        view.setOnClickListener(new CommentCancelListener(this, target));
    }

    /**
     * Only the fields are cleared; the listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.commentEdit = null;
        target.submitButton = null;
    }
}
