/*
 * Once a font preview image loads, stores it as the layout's previewImage, sizes the text view to
 * the bitmap scaled by density, then requests a redraw so dispatchDraw paints it.
 */
package cn.norvevik.liveapp.make.layer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class TextImageListener extends SimpleImageLoadingListener {
    final TextSceneLayout layout;

    TextImageListener(TextSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        layout.previewImage = new BitmapDrawable(layout.getResources(), loadedImage);
        // Sizes round to nearest: a 101 px side at density 1.5 gives 151.5 + 0.5, so 152.
        SceneLayout.SceneLayoutParams lp = new SceneLayout.SceneLayoutParams((int) (loadedImage.getWidth() * layout.density + 0.5f), (int) (loadedImage.getHeight() * layout.density + 0.5f));
        layout.textView.setLayoutParams(lp);
        layout.postInvalidate();
    }
}
