/*
 * When a track finishes, sets the activity's playState to 0 and clears the adapter's playing mark.
 * It reaches the activity through the PlayRunnable that registered it.
 */
package cn.norvevik.liveapp.make.music;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayRunnable task;

    PlayCompletionListener(PlayRunnable task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        task.activity.playState = 0;
        task.activity.musicAdapter.clearPlaying();
    }
}
