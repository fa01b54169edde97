/*
 * Loads a local file path into the SelectMusicActivity player and prepares it synchronously.
 * PreparedListener then starts playback only if the adapter's selection still equals position.
 */
package cn.norvevik.liveapp.make.music;

import java.io.IOException;

class PrepareSourceRunnable implements Runnable {
    final SelectMusicActivity activity;
    final int position;
    final String path;

    PrepareSourceRunnable(SelectMusicActivity activity, int position, String path) {
        this.activity = activity;
        this.position = position;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            // The listener is registered before prepare(), so it is in place when preparation
            // completes.
            activity.player.setOnPreparedListener(new PreparedListener(this));
            activity.player.reset();
            activity.player.setDataSource("file://" + path);
            activity.player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
