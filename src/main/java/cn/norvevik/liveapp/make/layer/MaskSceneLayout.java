/*
 * Draws a mask image over a scene and lets touches through wherever that image is mostly
 * transparent. setMaskModel must run before touch or z-index queries, since they read maskModel
 * and maskImageView. The layout is never checked and ignores taps, so the group only uses it for
 * hit tests and z-order. A down press is consumed only on an opaque pixel while no other layout is
 * checked.
 */
package cn.norvevik.liveapp.make.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.norvevik.liveapp.make.layout.BackgroundImageItem;

public class MaskSceneLayout extends SceneLayout {
    ImageView maskImageView;
    BackgroundImageItem maskModel;
    SceneLayoutGroup sceneLayoutGroup;

    public MaskSceneLayout(Context context, SceneLayoutGroup sceneLayoutGroup) {
        super(context);
        this.sceneLayoutGroup = sceneLayoutGroup;
    }

    public void setMaskModel(BackgroundImageItem maskModel) {

        this.maskModel = maskModel;
        removeAllViews();


        ImageView maskImageView = new ImageView(getContext());
        maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        SceneLayoutParams layoutParams = new SceneLayoutParams(maskModel.left,maskModel.top,maskModel.width,maskModel.height);
        addView(maskImageView,layoutParams);


        this.maskImageView = maskImageView;

        // Loading is skipped for an empty path or one containing "/none", which leaves the view
        // without a drawable; hit testing treats that as transparent.
        if (!TextUtils.isEmpty(maskModel.backgroundImage)&& !maskModel.backgroundImage.contains("/none") ) {
            ImageLoader.getInstance().displayImage(maskModel.backgroundImage, maskImageView);
        }


    }

    @Override
    public boolean isInEditMode() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean hitTest(int x, int y) {
        // Opaque pixels of the mask count as hits.
        return !isTransparentAt(x, y);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public View getCheckedView() {
        return null;
    }

    @Override
    public int getZIndex() {
        return maskModel.zIndex;
    }

    @Override
    public void onTap(int x, int y) {

    }

    private boolean isTransparentAt(int screenX, int screenY) {
        // Bounds are inclusive; a point on the right or bottom edge maps to the bitmap's width or
        // height and fails the range check below, so it counts as transparent.
        if (screenX >= maskModel.left && screenX <= (maskModel.left + maskModel.width) && screenY >= maskModel.top && screenY <= maskModel.top + maskModel.height) {
            BitmapDrawable drawable = (BitmapDrawable) maskImageView.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                // Scales the point from model size to bitmap size: left 100, width 200, bitmap
                // width 400 and screenX 150 give 50 * 400 / 200 = 100.
                int x = (int) ((screenX - maskModel.left) * bitmap.getWidth() * 1.0f / maskModel.width);
                int y = (int) ((screenY - maskModel.top) * bitmap.getHeight() * 1.0f / maskModel.height);
                if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
                    int color = bitmap.getPixel(x, y);
                    int alpha = color >>> 24;
                    // Alpha below 204 (0.8 of 255) counts as transparent.
                    if (alpha < 0.8 * 255) {
                        return true;
                    } else {
                        return false;
                    }

                }
            }
        }
        // Points outside the mask, or any point before an image is loaded, count as transparent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        // While any layout is checked, the mask declines every event so it goes to the views
        // beneath.
        if (sceneLayoutGroup.getCheckedSceneLayout() != null) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN && !isTransparentAt((int) event.getX(), (int) event.getY())) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }
}
