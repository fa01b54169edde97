/*
 * When run, applies the model's stored zoom and center point to the image view in one setZoom
 * call.
 */
package cn.norvevik.liveapp.make.layer;

class ZoomRunnable implements Runnable {
    final BaseImageSceneLayout layout;

    ZoomRunnable(BaseImageSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.imageView.setZoom(layout.model.imageZoom, layout.model.centerPoint.x, layout.model.centerPoint.y);
    }
}
