/*
 * Static helpers that store composed bitmaps in the image loader's own memory cache under derived
 * keys. Filtered images use the image key plus a separator and the filter name; sized images such
 * as icons use a caller prefix plus the image key and a width and height. Entries share that
 * cache's eviction and are dropped when trimMemory clears it.
 */
package cn.norvevik.liveapp.make.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 缓存滤镜等组合效果的图片
 */
public class ImageCache {

    public static final String KEY_SEPARATOR = "_";


    /**
     * The library key is generated with a 0x0 size and the filter name is appended, so each filter
     * of one image gets its own entry.
     */
    private static String buildKey(String imageKey, String filter) {
        ImageSize size = new ImageSize(0, 0);
        String targetKey = MemoryCacheUtils.generateKey(imageKey, size);
        return new StringBuilder(targetKey).append(KEY_SEPARATOR)
                .append(filter).toString();
    }


    public static Bitmap getBitmap(String imageKey, String filterName) {
        String key = buildKey(imageKey, filterName);
        return ImageLoader.getInstance().getMemoryCache().get(key);
    }


    public static void putBitmap(String imageKey, String filterName, Bitmap bm) {
        String key = buildKey(imageKey, filterName);
        ImageLoader.getInstance().getMemoryCache().put(key, bm);
    }

    public static void removeBitmap(String imageKey, String filterName) {
        String key = buildKey(imageKey, filterName);
        ImageLoader.getInstance().getMemoryCache().remove(key);
    }



    /**
     * Different sizes of one image key produce different keys, so an icon rendered at another size
     * is cached separately.
     */
    private static String buildSizedKey(String prefix, String imageKey, int w, int h) {
        ImageSize size = new ImageSize(w, h);
        String key = MemoryCacheUtils.generateKey(imageKey, size);
        return prefix + key;
    }


    public static Bitmap getSizedBitmap(String prefix, String imageKey, int w, int h) {
        String key = buildSizedKey(prefix, imageKey, w, h);
        return ImageLoader.getInstance().getMemoryCache().get(key);
    }


    public static void putSizedBitmap(String prefix, String imageKey, int w, int h, Bitmap bm) {
        String key = buildSizedKey(prefix, imageKey, w, h);
        ImageLoader.getInstance().getMemoryCache().put(key, bm);
    }

    /**
     * Clears the whole memory cache, not only entries made here, when free heap falls below one
     * twelfth of the maximum; with a 192 MB maximum the threshold is 16 MB. freeMemory counts only
     * unused space in the heap allocated so far.
     */
    public static void trimMemory() {
        long max = Runtime.getRuntime().maxMemory();
        long free = Runtime.getRuntime().freeMemory();
        if (free < max / 12) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
