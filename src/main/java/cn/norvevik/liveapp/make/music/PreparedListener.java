package cn.norvevik.liveapp.make.music;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PrepareSourceRunnable task;

    PreparedListener(PrepareSourceRunnable task) {
        this.task = task;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // only start if the prepared item is still the selected one
        if (task.activity.adapter.selectedPosition == task.position) {
            task.activity.player.start();
        }
        // The loading mark is cleared whether or not playback started.
        task.activity.adapter.setPlayingPosition(-1);
    }
}
