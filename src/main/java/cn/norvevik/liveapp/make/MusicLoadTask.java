/*
 * Deferred task that shows the background-music tip for the activity's music and keeps the value
 * it returns in saveMenu.
 */
package cn.norvevik.liveapp.make;

import cn.norvevik.liveapp.make.widget.BackgroundMusicTip;

class MusicLoadTask implements Runnable {
    final MakerActivity activity;

    MusicLoadTask(MakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveMenu = BackgroundMusicTip.show(activity.music);
    }
}
