/*
 * Loads a url into the MusicSearchActivity player and prepares it, then starts it only if the
 * adapter still marks the same row. playState and the adapter's playing mark are updated on every
 * path.
 */
package cn.norvevik.liveapp.make.music;

import java.io.IOException;

class PlayRunnable implements Runnable {
    final MusicSearchActivity activity;
    final String url;
    final int type;

    PlayRunnable(MusicSearchActivity activity, String url, int type) {
        this.activity = activity;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        // playState: 2 while preparing, 1 while playing, 0 when stopped
        try {
            activity.playState = 2;
            // reset() returns a reused player to its idle state, which setDataSource requires
            // after an earlier track.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(url);
            activity.mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
            // prepare() is synchronous and blocks whichever thread runs this task until the source
            // is ready or fails.
            activity.mediaPlayer.prepare();
            // If the adapter's playingPosition changed during preparation, the track stays
            // prepared but is not started.
            if (activity.musicAdapter.playingPosition == type) {
                activity.mediaPlayer.start();
                activity.playState = 1;
                activity.musicAdapter.clearPlaying();
            } else {
                activity.playState = 0;
                activity.musicAdapter.clearPlaying();
            }
        } catch (IOException e) {
            e.printStackTrace();
            activity.playState = 0;
            activity.musicAdapter.clearPlaying();
        }
    }
}
