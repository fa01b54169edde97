/*
 * When the user confirms the dialog, runs the pending selection's app action on the preview
 * activity with the selection's model.
 */
package cn.norvevik.liveapp.ui.activities;

import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog.Callback2;

class PreviewDialogConfirmListener implements Callback2 {
    final PreviewActivity activity;
    final SelectionEvent pending;

    PreviewDialogConfirmListener(PreviewActivity activity, SelectionEvent pending) {
        this.activity = activity;
        this.pending = pending;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        // Loading is shown only for apps that report a callback. Others run at once without the
        // loading indicator.
        if (pending.app.hasCallback()) {
            activity.showLoading();
        }
        pending.app.execute(activity, pending.model);
    }
}
