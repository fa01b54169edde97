/*
 * Stops the SelectMusicActivity player only when isPlaying() reports true. An idle player is left
 * untouched.
 */
package cn.norvevik.liveapp.make.music;

class StopRunnable implements Runnable {
    final SelectMusicActivity activity;

    StopRunnable(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.player.isPlaying()) {
            activity.player.stop();
        }
    }
}
