/*
 * Runnable that SceneNextPageCallback starts on its own thread to store a received later page with
 * SceneImage.saveAll, keeping the write off the callback's thread.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.model.content.SceneImage;

import java.util.List;

class SceneNextPageCacheRunnable implements Runnable {
    final SceneNextPageCallback callback;
    final List list;

    SceneNextPageCacheRunnable(SceneNextPageCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        SceneImage.saveAll(list);
    }
}
