/*
 * Relays each edit of the comment field to CommentDialog.onTextChanged with the field's full
 * current text. The before and after hooks are left empty, so only the onTextChanged moment is
 * reported.
 */
package cn.norvevik.liveapp.ui.feed;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {

    final CommentDialog$$ViewBinder viewBinder;
    final CommentDialog dialog;

    CommentTextWatcher(CommentDialog$$ViewBinder viewBinder,
                       CommentDialog dialog) {
        this.viewBinder = viewBinder;
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.onTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
