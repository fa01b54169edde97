/*
 * Tears down the shared MediaPlayer on the handler's thread: it stops the player if it is playing,
 * releases it, clears the activity's reference and quits that thread's looper.
 */
package cn.norvevik.liveapp.make.music;

class PlayerReleaser implements Runnable {
    final SelectMusicActivity activity;

    PlayerReleaser(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.player.isPlaying()) {
            activity.player.stop();
        }
        activity.player.release();
        activity.player = null;
        // Quitting comes last because, once the looper stops, anything still posted to this
        // handler is never run.
        activity.handler.getLooper().quit();
    }
}
