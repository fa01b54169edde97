/*
 * Runnable that makes the image layout update its image zoom information when run.
 */
package cn.norvevik.liveapp.make.layer;

class ReloadRunnable implements Runnable {
    final BaseImageSceneLayout layout;

    ReloadRunnable(BaseImageSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.updateImageZoomInfo();
    }
}
