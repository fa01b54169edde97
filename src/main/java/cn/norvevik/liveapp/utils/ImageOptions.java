/*
 * Configures the process-wide ImageLoader and builds the DisplayImageOptions that callers pass
 * with each load. init must run once before any load; it sets LIFO task order, lowered thread
 * priority, MD5-named disk cache files, the disk cache size and defaultOptions() as the fallback
 * for loads given no options. Every other method either clones defaultOptions() and adds scaling,
 * placeholders or a post-processor, or starts from an empty builder where caching must differ.
 * Several public names only delegate, so both spellings return the same settings.
 */
package cn.norvevik.liveapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvevik.liveapp.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * ImageLoader 的初始化，以及各处使用的 DisplayImageOptions
 */
public class ImageOptions {

    /**
     * 磁盘缓存 50MB
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * 初始化 ImageLoader，未指定选项的加载使用 defaultOptions()
     */
    public static void init(Context context) {
        // The application context is used because the configuration lives in a singleton for the
        // whole process; LIFO order lets the images requested last, such as those on screen after
        // a fast scroll, start loading first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(DISK_CACHE_SIZE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 默认选项：内存和磁盘都缓存，按 EXIF 旋转
     */
    public static DisplayImageOptions defaultOptions() {
        // A new builder on every call; no scale type, bitmap config or placeholders are set, so
        // the loader's own defaults apply to those.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions getOptions() {
        return defaultOptions();
    }

    /**
     * 列表中的图片：按控件大小缩小解码，使用 RGB_565 节省内存
     */
    public static DisplayImageOptions getDisplayOptions() {
        // cloneFrom copies the caching and EXIF settings first. EXACTLY decodes down to the target
        // view's size, and RGB_565 takes 2 bytes per pixel instead of 4: a 1080x1920 bitmap needs
        // about 4MB rather than 8MB.
        return new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions())
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 大的背景图：按控件大小缩小解码，使用 RGB_565
     */
    public static DisplayImageOptions backgroundOptions() {
        // Shares the list-image settings, so a change to getDisplayOptions changes background
        // images too.
        return getDisplayOptions();
    }

    public static DisplayImageOptions getBackgroundOptions() {
        return backgroundOptions();
    }

    /**
     * 闪屏图片只显示一次，不进内存和磁盘缓存
     */
    public static DisplayImageOptions splashOptions() {
        // Started from an empty builder rather than cloned, so EXIF orientation stays off here,
        // unlike the cloned options.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 引导页图片，同闪屏
     */
    public static DisplayImageOptions getGuideOptions() {
        return splashOptions();
    }

    /**
     * 用户头像，加载中、地址为空和失败时都显示默认头像
     */
    public static DisplayImageOptions avatarOptions() {
        // One drawable covers all three states, so a missing URL and a failed download look the
        // same.
        return build(R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar);
    }

    /**
     * 默认选项加上三种占位图：加载中、地址为空、加载失败
     */
    public static DisplayImageOptions build(int loadingImage, int emptyUriImage, int failImage) {
        // Cloning keeps the memory, disk and EXIF settings, so only the three placeholders differ
        // from the defaults.
        return new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions())
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(emptyUriImage)
                .showImageOnFail(failImage)
                .build();
    }

    /**
     * 同 build(int, int, int)
     */
    public static DisplayImageOptions create(int loadingImage, int emptyUriImage, int failImage) {
        return build(loadingImage, emptyUriImage, failImage);
    }

    /**
     * 编辑器里的图片：processor 在取到图片后执行（为 null 时不处理），本地文件不再写磁盘缓存
     */
    public static DisplayImageOptions build(BitmapProcessor processor, boolean isFile) {
        // Not cloned: caching is set directly so that build(p, true) caches in memory only,
        // because a local file is already on disk, while build(p, false) also writes the disk
        // cache.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(!isFile)
                .considerExifParams(true)
                .postProcessor(processor)
                .build();
    }

    /**
     * 同 build(BitmapProcessor, boolean)，用于加载滤镜图片
     */
    public static DisplayImageOptions forFilter(BitmapProcessor processor, boolean isFile) {
        return build(processor, isFile);
    }

    /**
     * 按钮图标和背景：processor 在取到图片后执行
     */
    public static DisplayImageOptions buildOptions(BitmapProcessor processor) {
        // Keeps every default and adds only the processor.
        return new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions())
                .postProcessor(processor)
                .build();
    }

    /**
     * 同 buildOptions(BitmapProcessor)
     */
    public static DisplayImageOptions forIcon(BitmapProcessor processor) {
        return buildOptions(processor);
    }
}
