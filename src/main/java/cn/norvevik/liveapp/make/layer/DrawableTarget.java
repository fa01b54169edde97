/*
 * Image-loader target that never puts the result into the wrapped view; drawables and bitmaps both
 * go to the button layout's applyBackground.
 */
package cn.norvevik.liveapp.make.layer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

class DrawableTarget extends ViewAware {
    final ButtonSceneLayout layout;

    DrawableTarget(ButtonSceneLayout layout, View view) {
        super(view);
        this.layout = layout;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        layout.applyBackground(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // Bitmaps are wrapped with the layout's resources so the drawable follows that display's
        // density.
        layout.applyBackground(new BitmapDrawable(layout.getResources(), bitmap));
    }
}
