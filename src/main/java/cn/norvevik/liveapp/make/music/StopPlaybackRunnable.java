/*
 * Sets playState to 0 and stops the MusicSearchActivity player if it is playing.
 */
package cn.norvevik.liveapp.make.music;

class StopPlaybackRunnable implements Runnable {
    final MusicSearchActivity activity;

    StopPlaybackRunnable(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // playState becomes 0 even when nothing was playing.
        activity.playState = 0;
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
        }
    }
}
