/*
 * Wraps MusicSearchActivity.onBackPressed() in a Runnable so back navigation can be queued and run
 * later as a task.
 */
package cn.norvevik.liveapp.make.music;

class BackPressedRunnable implements Runnable {
    final MusicSearchActivity activity;

    BackPressedRunnable(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
