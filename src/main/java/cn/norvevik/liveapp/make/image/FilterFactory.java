/*
 * Builds GPUImage filters from string filter keys, renders them onto bitmaps, and keeps a static
 * per-key cache of rendered previews. createFilter maps a key to a new filter or to null,
 * applyFilter renders a source bitmap through it, and applyFilterByName chains the two.
 * createFilterItems pairs every key with a label and a fresh filter for the tool menu.
 * applyCachedFilter stores results in the shared filterBitmaps map, which stays filled until
 * recycleFilterBitmaps releases every entry except the original. The nested Adjuster types map a
 * 0–100 strength onto a filter parameter and are bound to a filter just before rendering.
 */
package cn.norvevik.liveapp.make.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.tool.ImageToolLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * 滤镜菜单的内容
 */
public class FilterFactory {

    public static final String FILTER_ORIGIN = "filter_origin";
    public static final String FILTER_MENGLONG = "filter_menglong";
    public static final String FILTER_WUHOU = "filter_wuhou";
    public static final String FILTER_QINGCHEN = "filter_qingchen";
    public static final String FILTER_RIXI = "filter_rixi";
    public static final String FILTER_WENNUAN = "filter_wennuan";
    public static final String FILTER_NONGYU = "filter_nongyu";
    public static final String FILTER_LENGJING = "filter_lengjing";
    public static final String FILTER_LUORI = "filter_luori";
    public static final String FILTER_HEIBAI = "filter_heibai";

    /**
     * Rendered previews keyed by filter key, created lazily on the first applyCachedFilter call.
     * The FILTER_ORIGIN entry holds the caller's source bitmap, and every other entry holds a
     * bitmap this class rendered and later recycles.
     */
    private static Map<String, Bitmap> filterBitmaps;


    /**
     * Returns the display label for a filter key and falls back to a generic label for unknown
     * keys. A null key throws NullPointerException because a Java string switch calls hashCode on
     * it.
     */
    public static String getFilterName(String filter) {
        String name;
        switch (filter) {
            case FILTER_MENGLONG:
                name = "朦胧";
                break;
            case FILTER_WUHOU:
                name = "午后";
                break;
            case FILTER_QINGCHEN:
                name = "清晨";
                break;
            case FILTER_RIXI:
                name = "日系";
                break;
            case FILTER_WENNUAN:
                name = "温暖";
                break;
            case FILTER_NONGYU:
                name = "浓郁";
                break;
            case FILTER_LENGJING:
                name = "冷静";
                break;
            case FILTER_LUORI:
                name = "落日";
                break;
            case FILTER_HEIBAI:
                name = "黑白";
                break;
            case FILTER_ORIGIN:
                name = "原图";
                break;
            default:
                name = "其他";
                break;
        }
        return name;
    }

    /**
     * Builds the menu list in a fixed order with the original first. Each item gets its own new
     * filter, so the FILTER_ORIGIN item carries null, and each tone-curve item reads its curve
     * resource at this point.
     */
    public static List<ImageToolLayout.ImageFilter> createFilterItems(Context context) {
        List<ImageToolLayout.ImageFilter> filters = new ArrayList<>();
        filters.add(new ImageToolLayout.ImageFilter("原图", FILTER_ORIGIN, createFilter(context, FILTER_ORIGIN)));
        filters.add(new ImageToolLayout.ImageFilter("朦胧", FILTER_MENGLONG, createFilter(context, FILTER_MENGLONG)));
        filters.add(new ImageToolLayout.ImageFilter("午后", FILTER_WUHOU, createFilter(context, FILTER_WUHOU)));
        filters.add(new ImageToolLayout.ImageFilter("清晨", FILTER_QINGCHEN, createFilter(context, FILTER_QINGCHEN)));
        filters.add(new ImageToolLayout.ImageFilter("日系", FILTER_RIXI, createFilter(context, FILTER_RIXI)));
        filters.add(new ImageToolLayout.ImageFilter("温暖", FILTER_WENNUAN, createFilter(context, FILTER_WENNUAN)));
        filters.add(new ImageToolLayout.ImageFilter("浓郁", FILTER_NONGYU, createFilter(context, FILTER_NONGYU)));
        filters.add(new ImageToolLayout.ImageFilter("冷静", FILTER_LENGJING, createFilter(context, FILTER_LENGJING)));
        filters.add(new ImageToolLayout.ImageFilter("落日", FILTER_LUORI, createFilter(context, FILTER_LUORI)));
        filters.add(new ImageToolLayout.ImageFilter("黑白", FILTER_HEIBAI, createFilter(context, FILTER_HEIBAI)));
        return filters;
    }


    /**
     * Returns a new, unshared filter for a key, or null for FILTER_ORIGIN and unknown keys, which
     * applyFilter treats as "return the source unchanged". The contrast filter for FILTER_MENGLONG
     * gets its strength later in applyFilter, not here.
     */
    public static GPUImageFilter createFilter(Context context, String simpleName) {
        GPUImageFilter filter = null;
        switch (simpleName) {
            case FILTER_MENGLONG:
                filter = new GPUImageContrastFilter();
                break;
            case FILTER_WUHOU:
                // The tone-curve keys differ only in the raw curve resource parsed into the
                // filter. A new look needs a new constant, a case here and matching entries in
                // getFilterName and createFilterItems.
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_1));
                break;
            case FILTER_QINGCHEN:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_10));
                break;
            case FILTER_RIXI:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_3));
                break;
            case FILTER_WENNUAN:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_4));
                break;
            case FILTER_NONGYU:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_5));
                break;
            case FILTER_LENGJING:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_8));
                break;
            case FILTER_LUORI:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.cross_9));
                break;
            case FILTER_HEIBAI:
                filter = new GPUImageGrayscaleFilter();
                break;
            default:
                break;
        }
        return filter;
    }

    /**
     * Returns the cached render for a key when one exists, otherwise renders src and stores it.
     * The cache is keyed by filter key alone, so once a key is stored, later calls return that
     * bitmap whatever src is passed, until recycleFilterBitmaps clears it.
     */
    public static Bitmap applyCachedFilter(Context context, Bitmap src, String simpleName, GPUImageFilter filter) {
        if (filterBitmaps == null) {
            filterBitmaps = new ConcurrentHashMap<>();
        }
        Bitmap dest = null;
        // A null filter and the original key both take the else branch, so an unknown key stores
        // src under FILTER_ORIGIN and returns src.
        if (filter != null && !FILTER_ORIGIN.equals(simpleName)) {
            if (filterBitmaps.get(simpleName) != null) {
                dest = filterBitmaps.get(simpleName);
            } else {
                dest = applyFilter(context, src, filter);
                filterBitmaps.put(simpleName, dest);
            }
        } else {
            // The source sits in the same map as the previews, but recycleFilterBitmaps skips it
            // because this class did not create it.
            filterBitmaps.put(FILTER_ORIGIN, src);
            dest = src;
        }
        return dest;
    }

    /**
     * Renders src through the filter in an offscreen GPUImage and returns the new bitmap, or src
     * itself when the filter is null, so a non-null src never yields null. Before rendering, known
     * filter types get fixed parameters. These setters change the passed filter object, so a
     * filter reused elsewhere keeps these values.
     */
    @NonNull
    public static Bitmap applyFilter(Context context, Bitmap src, GPUImageFilter filter) {
        if (filter != null) {
            Bitmap dest;
            GPUImage filtered = new GPUImage(context);
            filtered.setImage(src);
            if (filter instanceof GPUImageWhiteBalanceFilter) {
                // Strength 0 maps to the low end of each adjuster range. For warmth, mapFloat(0,
                // -0.3, 0.3) gives -0.3 for both temperature and tint; for sharpness it gives 0.0.
                final int defStrength = 0;
                FilterFactory.Adjuster<GPUImageWhiteBalanceFilter> warmth = new FilterFactory.WarmthAdjuster().bind(filter);
                warmth.applyStrength(defStrength);
            } else if (filter instanceof GPUImageSharpenFilter) {
                final int defStrength = 0;
                FilterFactory.Adjuster<GPUImageSharpenFilter> sharpness = new FilterFactory.SharpnessAdjuster().bind(filter);
                sharpness.applyStrength(defStrength);
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(1.5f);
            }
            // The filter is attached only after its parameters are set, so the render uses them.
            filtered.setFilter(filter);
            dest = filtered.getBitmapWithFilterApplied();
            return dest;
        } else {
            return src;
        }
    }

    /**
     * 应用滤镜 比较耗时 请到非ui线程处理
     */
    public static Bitmap applyFilterByName(Context context, Bitmap originSrc, String filter) {
        GPUImageFilter filterCache = createFilter(context, filter);
        return applyFilter(context, originSrc, filterCache);
    }

    /**
     * 默认是朦胧滤镜
     */
    public static Bitmap applyDefaultFilter(Context context, Bitmap bitmap) {
        return applyFilterByName(context, bitmap, FILTER_MENGLONG);
    }

    /**
     * Recycles and removes every cached render except the FILTER_ORIGIN source, which the caller
     * still owns. Bitmaps that are already recycled are skipped, so repeated calls are harmless.
     */
    public static void recycleFilterBitmaps() {
        if (filterBitmaps == null) {
            return;
        }
        Set<Map.Entry<String, Bitmap>> entrySet = filterBitmaps.entrySet();
        for (Map.Entry<String, Bitmap> entry : entrySet) {
            Bitmap value = entry.getValue();
            if (!FILTER_ORIGIN.equals(entry.getKey())) {
                if (value != null && !value.isRecycled()) {
                    value.recycle();
                }
                // Removing entries while iterating is allowed because the map is a
                // ConcurrentHashMap, whose iterators do not throw ConcurrentModificationException.
                filterBitmaps.remove(entry.getKey());
            }
        }
    }


    /**
     * Maps strength 0–100 linearly onto contrast 0.0–1.0, e.g. 50 gives 0.5.
     */
    private static class ContrastAdjuster extends FilterFactory.Adjuster<GPUImageContrastFilter> {
        private ContrastAdjuster() {
        }

        @Override
        public void applyStrength(int strength) {
            (this.getTarget()).setContrast(this.mapFloat(strength, 0.0F, 1.0F));
        }
    }

    /**
     * Maps strength 0–100 onto sharpness 0.0–15.0, e.g. 20 gives 3.0.
     */
    private static class SharpnessAdjuster extends FilterFactory.Adjuster<GPUImageSharpenFilter> {
        private SharpnessAdjuster() {
        }

        @Override
        public void applyStrength(int strength) {
            (this.getTarget()).setSharpness(this.mapFloat(strength, 0.0F, 15.0F));
        }
    }

    /**
     * Drives temperature and tint from one strength over -0.3 to 0.3, so 50 sets both to 0.0 and
     * 100 sets both to 0.3.
     */
    private static class WarmthAdjuster extends FilterFactory.Adjuster<GPUImageWhiteBalanceFilter> {
        private WarmthAdjuster() {
        }

        @Override
        public void applyStrength(int strength) {
            (this.getTarget()).setTemperature(this.mapFloat(strength, -0.3F, 0.3F));
            (this.getTarget()).setTint(this.mapFloat(strength, -0.3F, 0.3F));
        }
    }

    /**
     * Holds one filter of type T and turns an integer strength into its parameters. bind must come
     * before applyStrength, because target is null until then.
     */
    private abstract static class Adjuster<T extends GPUImageFilter> {
        private T target;

        private Adjuster() {
        }

        public FilterFactory.Adjuster<T> bind(GPUImageFilter filter) {
            // The cast is unchecked, so a filter of the wrong type is not caught here. It fails
            // later, when applyStrength calls a setter on it; applyFilter only binds after an
            // instanceof check.
            this.target = (T) filter;
            return this;
        }

        public T getTarget() {
            return this.target;
        }

        public abstract void applyStrength(int strength);

        /**
         * Treats the strength as a percentage of the range: min + (max - min) * value / 100.
         * Values outside 0–100 extrapolate past min and max rather than clamping.
         */
        protected float mapFloat(int value, float min, float max) {
            return min + (max - min) * (float) value / 100.0F;
        }

        /**
         * Multiplies before dividing, and the integer result truncates, e.g. value 50 over 0–15
         * gives 750 / 100 = 7.
         */
        protected int mapInt(int value, int min, int max) {
            return min + (max - min) * value / 100;
        }
    }
}
