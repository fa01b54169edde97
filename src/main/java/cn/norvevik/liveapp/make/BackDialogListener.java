/*
 * Answers the back dialog on a plain exit: saving calls the activity's save, and declining
 * finishes the activity without saving.
 */
package cn.norvevik.liveapp.make;

import cn.norvevik.liveapp.make.widget.BackDialog;

class BackDialogListener implements BackDialog.ChoiceCallback {
    final MakerActivity activity;

    BackDialogListener(MakerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSave() {
        activity.save();
    }

    @Override
    public void onNotSave() {
        activity.finish();
    }
}
