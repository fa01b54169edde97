/*
 * Confirm-dialog callback that finishes the long-page activity once the user confirms; the dialog
 * argument is not touched.
 */
package cn.norvevik.liveapp.make;

import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

class LongPageFinishListener implements ConfirmDialog.Callback2 {
    final LongPageMakerActivity activity;

    LongPageFinishListener(LongPageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        activity.finish();
    }
}
