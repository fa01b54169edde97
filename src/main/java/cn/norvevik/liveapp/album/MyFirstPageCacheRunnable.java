/*
 * Runnable that MyFirstPageCallback starts on its own thread to store a fetched page with
 * SceneImage.saveAll, so the database write stays off the callback's thread.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.model.content.SceneImage;

import java.util.List;

class MyFirstPageCacheRunnable implements Runnable {
    final MyFirstPageCallback callback;
    final List list;

    MyFirstPageCacheRunnable(MyFirstPageCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        SceneImage.saveAll(list);
    }
}
