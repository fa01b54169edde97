package cn.norvevik.liveapp.make;

import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

/**
 * Confirm callback that applies the pending selection once the user agrees to discard.
 */
class LongPageDiscardListener implements ConfirmDialog.Callback2 {
    final LongPageMakerActivity activity;
    final SelectionEvent pending;

    LongPageDiscardListener(LongPageMakerActivity activity, SelectionEvent pending) {
        this.activity = activity;
        this.pending = pending;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        // The loading dialog is shown before execute starts, and only when the app has a callback.
        if (pending.app.hasCallback()) {
            activity.showLoadDialog();
        }
        pending.app.execute(activity, pending.model);
    }
}
