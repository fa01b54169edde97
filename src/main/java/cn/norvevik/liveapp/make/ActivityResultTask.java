package cn.norvevik.liveapp.make;

import android.content.Intent;

/**
 * Defers handleActivityResult to a later run, passing request code, result code and data through
 * unchanged.
 */
class ActivityResultTask implements Runnable {
    final MakerActivity activity;
    final Intent data;
    final int requestCode;
    final int resultCode;

    ActivityResultTask(MakerActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        activity.handleActivityResult(requestCode, resultCode, data);
    }
}
