/*
 * Coordinates preloading of a story's images and fonts. startPreload launches at most one
 * PreloadTask per page id, and the task calls cancelTask when it ends, which records completion in
 * PreDownloadRecord and frees the slot. The needsPreload checks walk a parsed story and report
 * whether any image is missing from the disk cache or any font is unavailable. They use the same
 * component rules PreloadTask uses to collect downloads, so the two must change together.
 */
package cn.norvevik.liveapp.make.preload;

import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.norvevik.liveapp.make.font.FontHelper;
import cn.norvevik.liveapp.make.layout.BackgroundElement;
import cn.norvevik.liveapp.make.layout.BackgroundImageItem;
import cn.norvevik.liveapp.make.layout.ButtonElement;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.layout.Layer;
import cn.norvevik.liveapp.make.layout.Page;
import cn.norvevik.liveapp.make.layout.Story;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.model.content.PreDownloadRecord;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.norvevik.liveapp.Logger;

/**
 * 预下载字体和图片
 */
public class PreloadManager {

    private static final PreloadManager instance = new PreloadManager();

    /**
     * Running tasks keyed by page id. SparseArray is not thread-safe, which is why the methods
     * that touch it are marked for the main thread.
     */
    private SparseArray tasks = new SparseArray();

    public static PreloadManager getInstance() {
        return instance;
    }

    private PreloadManager() {}

    /**
     * A page that already has a running task is ignored, so repeated calls do not start parallel
     * downloads. The thread-pool executor lets tasks for different pages run at once instead of
     * queuing on AsyncTask's serial executor.
     */
    @MainThread
    public void startPreload(String liveAppJson, int pageId) {
        PreloadTask task = (PreloadTask)tasks.get(pageId);
        if (task == null) {
            Logger.debug("liveAppJson=" + liveAppJson);
            task = new PreloadTask(pageId, this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, liveAppJson);
            tasks.put(pageId, task);
        }
    }

    /**
     * Removing the entry lets a later startPreload for the page start fresh; completed also marks
     * the page downloaded.
     */
    @MainThread
    public void cancelTask(int pageId, boolean completed) {
        if (completed) {
            PreDownloadRecord.markDownloaded(pageId);
        }
        tasks.remove(pageId);
        Logger.debug("remove pre-download task:" + pageId);
    }

    public boolean isDownloaded(int pageId) {
        return PreDownloadRecord.hasRecord(pageId);
    }

    public boolean needsDownload(int pageId) {
        return !PreDownloadRecord.isDownloaded(pageId);
    }


    /**
     * Malformed JSON is logged and reported as not needing preload.
     */
    public boolean jsonNeedsPreload(String json) {
        Story story = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            story = new Story(jsonObject, 1f);
            return needsPreload(story);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops at the first page that needs preloading; a story with no pages returns false.
     */
    public boolean needsPreload(Story story) {
        boolean needsPreload = false;
        List<Page> pages = story.pages;
        for (int i = 0; i < pages.size(); i++) {
            Page scene = pages.get(i);
            needsPreload = sceneNeedsPreload(scene);
            if (needsPreload) {
                break;
            }
        }
        return needsPreload;
    }



    public boolean sceneNeedsPreload(Page scene) {
        List<Layer> components = scene.components;
        for (int i = 0; i < components.size(); i++) {
            Layer component = components.get(i);
            if (component instanceof BackgroundElement) {
                BackgroundElement element = (BackgroundElement)component;
                if (isUncachedUrl(element.imageUrl)) {
                    return true;
                }
            } else if (component instanceof ImageElement) {
                ImageElement element = (ImageElement)component;
                if (isUncachedUrl(element.imageUrl)) {
                    return true;
                }
            } else if (component instanceof BackgroundImageItem) {
                BackgroundImageItem element = (BackgroundImageItem)component;
                if (isUncachedUrl(element.backgroundImage)) {
                    return true;
                }
            } else if (component instanceof TextItem) {
                TextItem textItem = (TextItem)component;
                if (isUncachedFont(textItem.fontFace)) {
                    return true;
                }
            } else if (component instanceof ButtonElement) {
                ButtonElement element = (ButtonElement)component;
                // Buttons count only with redirectType 1 or 2. triggerType 1 checks the icon
                // image, and any other trigger checks the background image.
                if (element.redirectType == 1 || element.redirectType == 2) {
                    if (1 == element.triggerType) {
                        if (isUncachedUrl(element.icon)) {
                            return true;
                        }
                    } else {
                        if (isUncachedUrl(element.backgroundImage)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isUncachedUrl(String url) {
        return !TextUtils.isEmpty(url)
                && !url.contains("none")
                && url.startsWith("http://")
                && DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) == null;
    }

    private boolean isUncachedFont(String fontFace) {
        return !FontHelper.getInstance().checkFont(fontFace);
    }

}
