/*
 * Forwards a tap on the comment dialog's cancel button to CommentDialog.onCancelButtonClick.
 * Repeat taps that arrive before the ButterKnife base re-enables itself are dropped.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentCancelListener extends DebouncingOnClickListener {

    final CommentDialog$$ViewBinder viewBinder;
    final CommentDialog dialog;

    CommentCancelListener(CommentDialog$$ViewBinder viewBinder,
                          CommentDialog dialog) {
        this.viewBinder = viewBinder;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onCancelButtonClick();
    }
}
