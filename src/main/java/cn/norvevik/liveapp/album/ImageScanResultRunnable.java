/*
 * Carries the scanned bucket list from ImageScanTask and delivers it to that task's presenter
 * through showFolders when run.
 */
package cn.norvevik.liveapp.album;

import java.util.List;

class ImageScanResultRunnable implements Runnable {
    final ImageScanTask task;

    final List images;

    ImageScanResultRunnable(ImageScanTask imageScanTask, List list) {
        this.task = imageScanTask;
        this.images = list;
    }

    @Override
    public void run() {
        this.task.presenter.showFolders(this.images);
    }
}
