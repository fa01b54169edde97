/*
 * Runnable that appends a loaded page to SceneAlbumActivity's adapter only when it has rows, and
 * calls finishLoad in every case, even for an empty page.
 */
package cn.norvevik.liveapp.album;

import java.util.List;

class SceneAlbumRefreshRunnable implements Runnable {
    final SceneAlbumActivity activity;
    final List sceneList;

    SceneAlbumRefreshRunnable(SceneAlbumActivity activity, List list) {
        this.activity = activity;
        this.sceneList = list;
    }

    @Override
    public void run() {
        if (sceneList.size() > 0) {
            activity.adapter.showNextPage(sceneList);
        }
        activity.adapter.finishLoad();
    }
}
