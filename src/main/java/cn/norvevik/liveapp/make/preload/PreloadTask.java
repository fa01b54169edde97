/*
 * Background job that downloads what one story needs before it is shown. It parses the story JSON,
 * collects image URLs and missing font names from every page, loads images into the image loader's
 * disk cache, then downloads fonts into the font folder. Progress is weighted at one unit per
 * image and twenty per font, and each step is posted as a PreloadEvent. Collection must run before
 * computeTotal, and computeTotal before any download, so every event is measured against the full
 * total.
 */
package cn.norvevik.liveapp.make.preload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvevik.liveapp.make.font.FontHelper;
import cn.norvevik.liveapp.make.font.TypefaceCache;
import cn.norvevik.liveapp.make.layout.BackgroundElement;
import cn.norvevik.liveapp.make.layout.BackgroundImageItem;
import cn.norvevik.liveapp.make.layout.ButtonElement;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.layout.Layer;
import cn.norvevik.liveapp.make.layout.Page;
import cn.norvevik.liveapp.make.layout.Story;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.model.content.PreDownloadRecord;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.norvevik.liveapp.Logger;

public class PreloadTask extends AsyncTask<String,Integer,Boolean> {

    /**
     * Images are loaded only to fill the disk cache that PreloadManager checks, so memory caching
     * is off.
     */
    private static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true)
            .build();

    private Story story;
    /**
     * Sets drop duplicates, so a URL or font used on several pages is fetched and counted once.
     */
    private Set<String> imageUrls = new HashSet();
    private Set<String> fontNames = new HashSet();

    private int total;
    private int progress;

    private int pageId;

    private PreloadManager manager;

    private static final int IMAGE_PROGRESS = 1;
    private static final int FONT_PROGRESS = 20;

    public PreloadTask(int pageId, PreloadManager manager) {
        this.pageId = pageId;
        this.manager = manager;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return run(params);
    }

    /**
     * Returns false only when the JSON cannot be parsed; failed images or fonts still return true.
     */
    protected Boolean run(String... params) {
        String json = params[0];
        parseJson(json);
        if (this.story == null) {
            Logger.error("无法解析jason");
            return false;
        }
        collectResources();
        computeTotal();
        cacheImages();
        downloadFonts();
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * Runs on the main thread through onProgressUpdate, so progress is changed only there. Each
     * value is a delta, e.g. three images and one 20-unit font add up to 3 + 20 = 23 against a
     * total of 23.
     */
    protected void updateProgress(Integer... values) {
        progress += values[0];
        Logger.debug("total:"+this.total+" progress:"+this.progress);
        EventBus.getDefault().post(new PreloadEvent(total, progress, pageId));
    }

    @Override
    protected void onPostExecute(Boolean success) {
        finish(success);
    }

    /**
     * An empty story gives total 0, so the final event reports 1 of 1 instead of 0 of 0. The page
     * is marked downloaded even after a failed parse. The task is removed from the manager before
     * the event is posted, so a listener that calls startPreload again gets a new task.
     */
    protected void finish(Boolean result) {
        if (total == 0) {
            total = 1;
            progress = 1;
        }
        PreloadEvent event = new PreloadEvent(total, progress, pageId);
        event.success = result;
        event.done = true;
        PreDownloadRecord.markDownloaded(pageId);
        manager.cancelTask(pageId, event.done);
        EventBus.getDefault().post(event);
    }

    public void parseJson(String json) {
        try {
            Logger.debug("json=" + json);
            JSONObject jsonObject = new JSONObject(json);
            story = new Story(jsonObject, 1f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void downloadFonts() {
        Set<String> fontNames = this.fontNames;
        for (String fontName : fontNames) {
            try {
                downloadFont(fontName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fonts already available get the full 20 units at once, as do names that resolve outside the
     * font folder and a leftover temp file that cannot be deleted. The body is written to a file
     * without the .ttf suffix and renamed only after the stream ends, so an interrupted download
     * never leaves a partial file under the final name.
     */
    public void downloadFont(String fontName) throws IOException {
        if (FontHelper.getInstance().checkFont(fontName)) {
            publishProgress(FONT_PROGRESS);
            return;
        }
        String fontDir = TypefaceCache.fontDir;
        File folder = new File(fontDir);

        File tempFont = new File(folder, fontName);
        File fontFile = new File(folder, fontName + ".ttf");
        if (!isInsideFolder(folder, tempFont) || !isInsideFolder(folder, fontFile)) {
            Logger.error("invalid font name:" + fontName);
            publishProgress(FONT_PROGRESS);
            return;
        }
        if (tempFont.exists() && !tempFont.delete()) {
            publishProgress(FONT_PROGRESS);
            return;
        }
        URL url = new URL(ApiFactory.host("http://static.cdn.example") + "/web/vendor/fonts/"+ fontName +".ttf");
        OkUrlFactory factory = new OkUrlFactory(new OkHttpClient());
        HttpURLConnection urlConnection = factory.open(url);
        long total = urlConnection.getContentLength();
        long current = 0;
        int temProgress = 0;

        InputStream input = urlConnection.getInputStream();
        FileOutputStream output = new FileOutputStream(tempFont);

        byte data[] = new byte[4096];
        int count;
        while ((count = input.read(data)) != -1) {
            current += count;
            output.write(data, 0, count);
            // Converts bytes read into font units and publishes only the change, e.g. 50,000 of
            // 200,000 bytes gives 5 units and a delta of 5. The deltas add up to 20 once all bytes
            // arrive.
            int target = (int)(current * FONT_PROGRESS / total);
            if (target != temProgress) {
                publishProgress(target - temProgress);
                temProgress = target;
            }
        }
        output.close();
        input.close();
        tempFont.renameTo(fontFile);
    }

    /**
     * Compares canonical paths, which resolve "..", so a name of "../x" lands outside the folder
     * and is rejected. The trailing separator stops a sibling folder whose name begins with the
     * same text from passing.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * A failed load returns null and adds no progress, so progress can end below total.
     */
    public void cacheImages() {
        for (String url : imageUrls) {
            Bitmap cached = ImageLoader.getInstance().loadImageSync(url, DISPLAY_OPTIONS);
            if (cached != null) {
                publishProgress(IMAGE_PROGRESS);
            }
        }
    }

    public void computeTotal() {
        // For example, 3 images and 2 fonts give 3 * 1 + 2 * 20 = 43.
        total = imageUrls.size() * IMAGE_PROGRESS + fontNames.size() * FONT_PROGRESS;
    }

    public void collectResources() {
        List<Page> pages = this.story.pages;
        for (int i = 0; i < pages.size(); i++) {
            Page scene = pages.get(i);
            collectScene(scene);
        }
    }

    private void collectScene(Page scene) {
        List<Layer> components = scene.components;
        for (int i = 0; i < components.size(); i++) {
            Layer component = components.get(i);
            if (component instanceof BackgroundElement) {
                BackgroundElement element = (BackgroundElement)component;
                addImageUrl(element.imageUrl);
            } else if (component instanceof ImageElement) {
                ImageElement element = (ImageElement)component;
                addImageUrl(element.imageUrl);
            } else if (component instanceof BackgroundImageItem) {
                BackgroundImageItem element = (BackgroundImageItem)component;
                addImageUrl(element.backgroundImage);
            } else if (component instanceof TextItem) {
                TextItem textItem = (TextItem)component;
                addFontName(textItem.fontFace);
            } else if (component instanceof ButtonElement) {
                ButtonElement element = (ButtonElement)component;
                if (element.redirectType == 1 || element.redirectType == 2) {
                    if (1 == element.triggerType) {
                        addImageUrl(element.icon);
                    } else {
                        addImageUrl(element.backgroundImage);
                    }
                }
            }
        }
    }

    /**
     * Applies the same URL tests as PreloadManager.isUncachedUrl, except that URLs already in the
     * disk cache are still collected.
     */
    private void addImageUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("none")) {
            return;
        }
        if (url.startsWith("http://")) {
            imageUrls.add(url);
        }

    }

    /**
     * Fonts that already pass checkFont are left out of the total entirely.
     */
    private void addFontName(String fontFace) {
        if (FontHelper.getInstance().checkFont(fontFace)) {
            return;
        }
        fontNames.add(fontFace);
    }
}
