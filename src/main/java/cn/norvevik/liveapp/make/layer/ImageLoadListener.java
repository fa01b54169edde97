/*
 * After an image loads, records its pixel size on the layout, then restores a saved zoom if one
 * exists or zooms to fit the bitmap. Failed or cancelled loads use the library's empty default
 * callbacks.
 */
package cn.norvevik.liveapp.make.layer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final BaseImageSceneLayout layout;

    ImageLoadListener(BaseImageSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        layout.updateImageSize(loadedImage.getWidth(), loadedImage.getHeight());
        if (layout.hasZoomState()) {
            layout.restoreZoom();
        } else {
            layout.zoomToFit(loadedImage.getWidth(), loadedImage.getHeight());
        }
    }
}
