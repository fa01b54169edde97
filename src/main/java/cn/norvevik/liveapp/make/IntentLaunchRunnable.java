/*
 * Handles an incoming intent: when the activity's recreate-dialog check returns false, scenes are
 * loaded from the intent right away with false and 0.
 */
package cn.norvevik.liveapp.make;

import android.content.Intent;

class IntentLaunchRunnable implements Runnable {
    final MakerActivity activity;
    final Intent intent;

    IntentLaunchRunnable(MakerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    @Override
    public void run() {
        if (!activity.showRecreateDialogIfNeeded(intent)) {
            activity.loadScenes(intent, false, 0);
        }
    }
}
