/*
 * Stops the MusicSearchActivity player if it is playing, releases it and clears the reference. It
 * then quits playerHandler's looper, so no further tasks run on that thread.
 */
package cn.norvevik.liveapp.make.music;

class ReleasePlayerRunnable implements Runnable {
    final MusicSearchActivity activity;

    ReleasePlayerRunnable(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
        }
        activity.mediaPlayer.release();
        activity.mediaPlayer = null;
        activity.playerHandler.getLooper().quit();
    }
}
