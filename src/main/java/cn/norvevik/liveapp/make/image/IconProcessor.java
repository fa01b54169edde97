/*
 * Image-loader post-processor that turns a loaded picture into a fixed-size button icon. The
 * picture is center-cropped with rounded corners, then drawn over a background built from the same
 * ButtonElement, so that background shows around it as a border. Results go into the shared memory
 * cache under a prefix, the cache key and the icon size. A cache hit skips all drawing and ignores
 * the incoming bitmap.
 */
package cn.norvevik.liveapp.make.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import cn.norvevik.library.utils.BitmapUtils;
import cn.norvevik.liveapp.make.layer.ButtonSceneLayout;
import cn.norvevik.liveapp.make.layout.ButtonElement;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 裁切圆角图片，带边框
 */
public class IconProcessor implements BitmapProcessor {

    private int width;
    private int height;
    private int radius;
    private int padding;
    private Drawable overlay;
    private String cacheKey;

    public IconProcessor(ButtonElement iconElement, String cacheKey) {
        this.width = iconElement.width;
        this.height = iconElement.height;
        this.radius = iconElement.borderRadius;
        this.overlay =  ButtonSceneLayout.createBackgroundDrawable(iconElement);
        this.padding = iconElement.borderWidth;
        this.cacheKey = cacheKey;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap dest = ImageCache.getSizedBitmap("ICON_CACHE_KEY", cacheKey, width, height);
        // The crop size is reduced by the border width. The overlay is drawn first across the
        // whole canvas and the picture second; reversing the order would hide the picture.
        if (dest == null) {
            bitmap = BitmapUtils.centerCropRoundBitmap(bitmap,
                    width - padding, height - padding, radius);
            dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(dest);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlay.setBounds(0, 0, width, height);
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The target rectangle starts padding pixels from the top and left, leaving that strip
            // of the overlay uncovered.
            Rect tgtRect = new Rect(padding, padding, bitmap.getWidth(), bitmap.getHeight());
            overlay.draw(canvas);
            canvas.drawBitmap(bitmap, srcRect, tgtRect, paint);
            ImageCache.putSizedBitmap("ICON_CACHE_KEY", cacheKey, width, height, dest);
        }
        return dest;
    }
}
