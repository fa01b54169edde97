/*
 * Runnable that, when run, asks the held MainActivity to handle navigation from its intent.
 */
package cn.norvevik.liveapp.ui.activities;

/**
 * 更新界面消息监听
 */
class ActivityRefreshRunnable implements Runnable {
    final MainActivity activity;

    ActivityRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleIntentNavigation();
    }
}
