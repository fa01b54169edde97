/*
 * Image-loader post-processor that swaps a loaded bitmap for its filtered version, reusing a
 * render from ImageCache when one exists for the same image key and filter. On a miss it renders
 * with FilterFactory.applyFilterByName using the application context and stores the result under
 * that pair. Null or recycled input, an empty filter name, FILTER_ORIGIN and a null render all
 * return the input unchanged.
 */
package cn.norvevik.liveapp.make.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.norvevik.liveapp.LiveAppApplication;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 添加滤镜
 */
public class FilterProcessor implements BitmapProcessor {

    private String imageKey;
    private String filterName;

    public FilterProcessor(String imageKey, String filterName) {
        this.filterName = filterName;
        this.imageKey = imageKey;
    }

    @Override
    public Bitmap process(Bitmap originBitmap) {
        if (originBitmap != null && !originBitmap.isRecycled()) {
            long time = System.currentTimeMillis();
            if (needsFilter()) {
                Bitmap afterFilter = applyFilterCached(originBitmap);
                if (afterFilter != null) {
                    originBitmap = afterFilter;
                }
            }
        }
        return originBitmap;
    }

    private boolean needsFilter() {
        return !TextUtils.isEmpty(filterName)
                && !FilterFactory.FILTER_ORIGIN.equals(filterName);
    }

    /**
     * Checks the memory cache first, so each image and filter pair is rendered at most once while
     * its entry survives eviction.
     */
    private Bitmap applyFilterCached(Bitmap originBitmap) {
        long time = System.currentTimeMillis();
        Bitmap dest = getCachedFiltered();
        if (dest == null) {
            time = System.currentTimeMillis();
            dest = applyAndCache(originBitmap);
        }
        return dest;
    }

    private Bitmap getCachedFiltered() {
        return ImageCache.getBitmap(imageKey, filterName);
    }

    /**
     * An unknown filter name yields no filter, so the original bitmap comes back and is cached
     * under that name.
     */
    private Bitmap applyAndCache(Bitmap originBitmap) {
        Bitmap dest = FilterFactory.applyFilterByName(LiveAppApplication.getInstance().getApplicationContext(),
                originBitmap, filterName);
        if (dest != null) {
            cacheBitmap(imageKey, dest);
        }
        return dest;
    }

    private void cacheBitmap(String originImage, Bitmap dest) {
        ImageCache.putBitmap(originImage, filterName, dest);

    }
}
