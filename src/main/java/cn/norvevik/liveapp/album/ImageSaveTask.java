/*
 * Runs the save of a batch of scene images off the calling thread. SceneImageListCallback starts
 * it on a new Thread, and run hands the stored list to SceneImage.saveAll.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.model.content.SceneImage;

import java.util.List;

/**
 * 保存图集中的图片
 */
class ImageSaveTask implements Runnable {
    final SceneImageListCallback callback;
    final List images;

    ImageSaveTask(SceneImageListCallback callback, List images) {
        this.callback = callback;
        this.images = images;
    }

    @Override
    public void run() {
        SceneImage.saveAll(images);
    }
}
