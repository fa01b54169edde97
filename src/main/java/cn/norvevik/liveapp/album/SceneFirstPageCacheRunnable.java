/*
 * Runnable that SceneFirstPageCallback starts on its own thread to store a fetched category page
 * with SceneImage.saveAll, keeping the write off the callback's thread.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.model.content.SceneImage;

import java.util.List;

class SceneFirstPageCacheRunnable implements Runnable {
    final SceneFirstPageCallback callback;
    final List list;

    SceneFirstPageCacheRunnable(SceneFirstPageCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        SceneImage.saveAll(list);
    }
}
