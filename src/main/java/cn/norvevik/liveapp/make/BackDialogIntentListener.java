/*
 * Answers the back dialog raised before a new intent is loaded: saving stores the intent as
 * pending on the activity and then saves, while declining loads scenes from the intent at once.
 */
package cn.norvevik.liveapp.make;

import android.content.Intent;

import cn.norvevik.liveapp.make.widget.BackDialog;

class BackDialogIntentListener implements BackDialog.ChoiceCallback {
    final MakerActivity activity;
    final Intent intent;

    BackDialogIntentListener(MakerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSave() {
        activity.pendingIntent = intent;
        activity.save();
    }

    @Override
    public void onNotSave() {
        activity.loadScenes(intent, false, 0);
    }
}
