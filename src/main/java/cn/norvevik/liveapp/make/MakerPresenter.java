/*
 * Runs the maker screen's background work on AsyncTasks: uploading single image elements, and
 * saving a whole story to the server. An upload loads the element's image through the image loader
 * with its filter, crops it when needed, and writes it to a temporary file. It posts that file
 * with its SHA-1 hash and records the returned URL on the element. Generation rewrites the image
 * URLs of a story copy, either to uploaded URLs or to file names in a folder, zips that folder
 * together with a logo, and posts it with the story's fields. The response then updates the story,
 * the local scene records and the view. The presenter holds one generation task at a time, and
 * detaching the view cancels it.
 */
package cn.norvevik.liveapp.make;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import timber.log.Timber;
import cn.norvevik.library.utils.FileUtils;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.main.action.EmptyAction;
import cn.norvevik.liveapp.make.image.FilterProcessor;
import cn.norvevik.liveapp.make.layout.BackgroundElement;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.layout.Layer;
import cn.norvevik.liveapp.make.layout.Page;
import cn.norvevik.liveapp.make.layout.Story;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.LiveAppSaveRequest;
import cn.norvevik.liveapp.network.request.UploadImageRequest;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.network.response.UploadImageResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.utils.crypto.Sha1;
import cn.norvevik.model.content.MyScene;

import com.mvp.MvpLifecycleEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * performUpload and generate call getView() from worker threads without a null check, so both
 * expect a view to be attached while they run.
 */
public class MakerPresenter extends MvpLifecycleEvent<MakerView> {

    /**
     * The generation task currently running, or null; startGeneration replaces it, and
     * handleResponse and cancelGeneration clear it.
     */
    GenerationTask generationTask;

    /**
     * Any running generation is cancelled first, so only one task can deliver results. The story
     * travels as the execute argument, while the draft id, logo bitmap and publish flag stay on
     * the task. THREAD_POOL_EXECUTOR lets it run in parallel with uploads instead of queuing on
     * the serial executor.
     */
    public void startGeneration(long draftId, Story story, Bitmap logoBitmap, boolean isPublish) {
        cancelGeneration();

        generationTask = new GenerationTask(draftId, logoBitmap, isPublish);
        generationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, story);
    }

    /**
     * Does nothing when no task is held. cancel(true) may interrupt the worker thread, and
     * AsyncTask then calls onCancelled instead of onPostExecute, so the result is not delivered;
     * showLoading is only called in this case.
     */
    public void cancelGeneration() {
        if (generationTask != null) {
            generationTask.cancel(true);
            if (getView() != null)
                getView().showLoading();
            generationTask = null;
        }
    }

    /**
     * Each call starts an independent UploadTask that the presenter neither tracks nor cancels.
     */
    public void startUpload(ImageElement imageElement) {
        new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageElement);
    }

    @Nullable
    private UploadImageResponse performUpload(ImageElement imageElement) {
        imageElement.needUploadImage = true;
        imageElement.uploadImageUrl = null;
        if (!NetWorkUtils.isNetworkAvailable(getView().getHostContext())) {
            return null;
        }

        // The temporary file goes directly into the files dir, not into file_zip, so zipFiles
        // never picks it up.
        File cacheDir = getView().getHostContext().getFilesDir();

        long start = SystemClock.currentThreadTimeMillis();

        File imageFile = null;
        UploadImageResponse response = null;
        try {
            Bitmap sourceBitmap = loadSourceBitmap(imageElement);

            if (sourceBitmap == null)
                return null;

            // Background elements are always cropped; other images are cropped only when their
            // zoom rectangle trims more than 5% from some edge.
            Bitmap saveBitmap = (imageElement instanceof BackgroundElement || needsCrop(imageElement)) ? cropBitmap(sourceBitmap, imageElement) : sourceBitmap;

            final String imageFileName = saveBitmapToFile(imageElement.imageUrl, saveBitmap, cacheDir);

            imageFile = new File(cacheDir, imageFileName);
            Timber.i("fileSize=" + imageFile.length());
            TypedFile typedFile = new TypedFile(FileUtils.getMimeType(imageFile.getPath()), imageFile);

            start = SystemClock.currentThreadTimeMillis();
            // The request sends the file name and the SHA-1 hex of the file's bytes, alongside the
            // multipart file.
            response = ApiFactory.createTemplateService().uploadImage(new UploadImageRequest(imageFileName, computeFileHash(imageFile)).toMap(), typedFile);

            Timber.i("save cost : " + (SystemClock.currentThreadTimeMillis() - start));

            // The flag is cleared and the URL recorded only for a successful response with a
            // non-empty url.
            if (response != null && response.responseSuccess() && !TextUtils.isEmpty(response.url)) {
                imageElement.needUploadImage = false;
                imageElement.uploadImageUrl = response.url;
                // Caching the uploaded bitmap under the returned URL lets later loads of that URL
                // come from memory or disk; the disk cache gets a mutable ARGB_8888 copy.
                ImageLoader.getInstance().getMemoryCache().put(response.url, saveBitmap);
                ImageLoader.getInstance().getDiskCache().save(response.url, saveBitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
        } catch (IOException e) {
            Timber.e(e, "uploadImageInternal");
            Timber.i("save cost : " + (SystemClock.currentThreadTimeMillis() - start));
            e.printStackTrace();
        } catch (RetrofitError e) {
            Timber.e(e, "uploadImageInternal");
            Timber.i("save cost : " + (SystemClock.currentThreadTimeMillis() - start));
            e.printStackTrace();
        } finally {
            // Runs on every path once the file exists, whether the upload succeeded, failed or
            // threw.
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
        }
        return response;
    }

    /**
     * Reads the whole file into memory in 4 KB chunks, then returns the SHA-1 digest of those
     * bytes in hex.
     */
    private String computeFileHash(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int length = 0;
        while (-1 != (length = fis.read(bytes))) {
            bos.write(bytes, 0, length);
        }
        return new Sha1().digestHex(bos.toByteArray());
    }

    private Bitmap loadSourceBitmap(ImageElement imageElement) {
        // The FilterProcessor applies the element's filter type, and the second argument tells the
        // options whether the URL uses the file scheme.
        DisplayImageOptions options = ImageOptions.build(new FilterProcessor(imageElement.imageUrl, imageElement.filterType), ImageDownloader.Scheme.ofUri(imageElement.imageUrl) == ImageDownloader.Scheme.FILE);

        final int imageWidth = (int) (imageElement.width + .5);
        final int imageHeight = (int) (imageElement.height + .5);
        // The element's width and height are the target size passed to the loader.
        Bitmap bitmap = loadBitmap(imageElement.imageUrl, new ImageSize(imageWidth, imageHeight), options);

        return bitmap;
    }

    private Bitmap loadBitmap(String url, ImageSize imageSize, DisplayImageOptions imageOptions) {
        Timber.d("loadBitmap url: %s imageSize: %s", url, imageSize);

        // An empty URL, or any URL containing "none", yields null without touching the loader.
        if (TextUtils.isEmpty(url) || url.contains("none"))
            return null;

        // loadImageSync blocks until the image is decoded, so this path must stay off the main
        // thread.
        return ImageLoader.getInstance().loadImageSync(url, imageSize, imageOptions);
    }

    private Bitmap cropBitmap(Bitmap sourceBitmap, ImageElement imageElement) {
        Bitmap bitmap;
        Timber.i("cropBitmap rect:" + imageElement.imageZoomedRect + " url:" + imageElement.imageUrl);
        // The zoom rectangle's edges are fractions of the source size. For a 1000 x 800 source and
        // rect (0.1, 0.2, 0.9, 0.7), rounding gives x = 100, y = 160, w = 900 - 100 = 800 and h =
        // 560 - 160 = 400.
        if (imageElement.imageZoomedRect != null) {
            int x = (int) (imageElement.imageZoomedRect.left * sourceBitmap.getWidth() + .5f);
            int y = (int) (imageElement.imageZoomedRect.top * sourceBitmap.getHeight() + .5f);
            int w = (int) (imageElement.imageZoomedRect.right * sourceBitmap.getWidth() + .5f) - x;
            int h = (int) (imageElement.imageZoomedRect.bottom * sourceBitmap.getHeight() + .5f) - y;

            bitmap = Bitmap.createBitmap(sourceBitmap, x, y, w, h);
        } else {
            // Without a rectangle, a centred region of the element's size is cut and clamped to
            // the source. A 1000 x 800 source for a 600 x 900 element gives x = 200, y = max(-50,
            // 0) = 0, and a 600 x 800 region.
            int sw = sourceBitmap.getWidth();
            int sh = sourceBitmap.getHeight();

            int x = Math.max((sw - imageElement.width) / 2, 0);
            int y = Math.max((sh - imageElement.height) / 2, 0);
            int width = Math.min(sw, imageElement.width);
            int height = Math.min(sh, imageElement.height);
            bitmap = Bitmap.createBitmap(sourceBitmap, x, y, width, height);
        }
        return bitmap;
    }

    private String saveBitmapToFile(String imageUrl, Bitmap bitmap, File cacheDir) throws IOException {
        Timber.i("bitmap:width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());

        // Everything from the URL's last dot becomes the extension, or ".png" when there is no
        // dot. For example, ".../a.JPG" gives a name such as 123456789.JPG, where the number is
        // System.nanoTime.
        String ext = imageUrl.lastIndexOf(".") != -1 ? imageUrl.substring(imageUrl.lastIndexOf("."), imageUrl.length()) : ".png";

        final String imageFileName = System.nanoTime() + ext;

        Timber.i("filename:" + imageFileName);

        FileOutputStream fos = new FileOutputStream(new File(cacheDir, imageFileName));
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        // PNG is chosen only when the name ends in "png" (case-insensitive); any other extension
        // is written as JPEG. Quality 85 applies only to JPEG, since PNG compression ignores it.
        Bitmap.CompressFormat format = imageFileName.toLowerCase().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        if (isLocalFile(imageUrl)) {
            bitmap.compress(format, 85, bos);
        } else {
            bitmap.compress(format, 85, bos);
        }

        bos.flush();
        bos.close();
        // The bare file name is returned, not the path; callers rebuild the path from the same
        // folder.
        return imageFileName;
    }

    private boolean isLocalFile(String imageUrl) {
        return imageUrl.startsWith("file://");
    }

    private boolean needsCrop(ImageElement imageElement) {
        boolean flag = false;
        Timber.i("imageModel.imageZoomedRect=" + imageElement.imageZoomedRect);
        if (imageElement.imageZoomedRect != null) {
            float left = imageElement.imageZoomedRect.left;
            float right = imageElement.imageZoomedRect.right;
            float top = imageElement.imageZoomedRect.top;
            float bottom = imageElement.imageZoomedRect.bottom;

            // Margins up to 5% are tolerated. (0.02, 0.0, 0.97, 0.96) returns false, while a left
            // edge of 0.06 returns true; no rectangle at all returns false.
            flag = left > 0.05f || top > 0.05f || right < 0.95f || bottom < 0.95f;
        }
        return flag;
    }

    /**
     * Each file directly in cacheDir becomes a top-level entry named by its file name, so the
     * entry names match the names buildDataJson and generate put into the request.
     */
    private void zipFiles(File cacheDir, File outputZipFile) throws IOException {
        FileOutputStream o = new FileOutputStream(outputZipFile);
        ZipOutputStream zos = new ZipOutputStream(o);
        File[] files = cacheDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File srcFile = files[i];

            String name = srcFile.getName();

            ZipEntry zipEntry = new ZipEntry(name);

            zos.putNextEntry(zipEntry);

            FileInputStream fi = new FileInputStream(srcFile);
            byte[] bytes = new byte[1024];
            int read = -1;

            while ((read = fi.read(bytes)) != -1) {
                zos.write(bytes, 0, read);
            }
            fi.close();
            zos.closeEntry();

            // Each source file is deleted once copied, which leaves file_zip empty for the next
            // generation.
            srcFile.delete();
        }

        // With no entries the zip stream is never finished; only the raw file stream is closed, so
        // the output file stays empty.
        if (files.length > 0)
            zos.close();
        else
            o.close();
    }

    @Override
    protected void onViewDetached(MakerView view) {
        cancelGeneration();
    }

    public void publishBitmap(long draftId, Bitmap logoBitmap, Story story) throws IOException, JSONException {
        File file = saveJpeg(logoBitmap, getImageDir());
        String url = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());

        // A draft id of -1 means a new draft, which gets the current Unix time in seconds as its
        // id.
        MyScene scene = buildModel(draftId == -1 ? (int) (System.currentTimeMillis() / 1000L) : draftId, url, story, 0);
        // The draft count is refreshed from MyScene.countLocal before the event carrying the new
        // scene is posted.
        UserInfoPrefs.getInstance().setScenesCountDraft(MyScene.countLocal());
        EventBus.getDefault().post(new AppSelectEvent(true, new EmptyAction(), scene));
    }

    public MyScene buildModel(long appId, String logo, Story urlProject, int from) throws JSONException {
        // Gson maps the story's JSON onto a MyScene. The id (narrowed to int), owner, update time
        // in Unix seconds, creator code and state 2 are then overwritten, and the result of
        // MyScene.mergeTemplate with the user id is returned.
        MyScene tempScene = GsonUtils.fromJson(urlProject.toJson().toString(), MyScene.class);
        tempScene.appId = (int) appId;
        tempScene.userId = UserInfoPrefs.getInstance().getUserId();
        tempScene.updateTime = (int) (System.currentTimeMillis() / 1000L);
        tempScene.createBy = from;
        tempScene.state = 2;

        tempScene.logo = logo;

        MyScene model = MyScene.mergeTemplate(UserInfoPrefs.getInstance().getUserId(), tempScene);
        return model;
    }

    public MyScene buildModelWithCodes(long appId, String logo, String qrCode, String qrCodePre, Story project, int from) throws JSONException {
        // Same as buildModel, except that the QR code and its prefix returned by the server are
        // also set; handleResponse calls it with creator code 2.
        MyScene tempScene = GsonUtils.fromJson(project.toJson().toString(), MyScene.class);
        tempScene.appId = (int) appId;
        tempScene.userId = UserInfoPrefs.getInstance().getUserId();
        tempScene.updateTime = (int) (System.currentTimeMillis() / 1000L);
        tempScene.createBy = from;

        tempScene.qrcode = qrCode; // 二维码
        tempScene.qrcodePre = qrCodePre; // 二维码前缀

        tempScene.state = 2;
        tempScene.logo = logo;

        MyScene model = MyScene.mergeTemplate(UserInfoPrefs.getInstance().getUserId(), tempScene);
        return model;
    }

    @NonNull
    File getImageDir() {
        // The images folder is created under the files dir on first use; it is separate from
        // file_zip, which zipFiles empties.
        File cacheDir = getView().getHostContext().getFilesDir();
        File dir = new File(cacheDir, "images");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    @NonNull
    private File saveJpeg(Bitmap bitmap, File dir) throws IOException {
        // The file is named by the current time in milliseconds and written as a quality-85 JPEG;
        // callers use its name or its path.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");

        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        bos.flush();
        bos.close();
        return file;
    }

    /**
     * Uploads the first element passed, on a worker thread, and reports the result to the view on
     * the main thread.
     */
    private class UploadTask extends AsyncTask<ImageElement, Void, UploadImageResponse> {

        @Override
        protected void onPreExecute() {
            // The view is touched only when it is attached, because the task may start after a
            // detach.
            if (isViewAttached()) {
                getView().hideLoading();
            }
        }

        @Override
        protected UploadImageResponse doInBackground(ImageElement... params) {
            return upload(params);
        }

        @Override
        protected void onPostExecute(UploadImageResponse response) {
            onUploaded(response);
        }

        protected UploadImageResponse upload(ImageElement... params) {
            // Only the first element is uploaded; any further arguments are ignored.
            return performUpload(params[0]);
        }

        protected void onUploaded(UploadImageResponse response) {
            if (isViewAttached()) {
                // Success uses the same test as the cache step in performUpload. The view receives
                // the response on both outcomes, with an empty message.
                boolean success = response != null && response.responseSuccess() && !TextUtils.isEmpty(response.url);
                getView().showUploadResult(response, success, "");
            }
        }
    }

    /**
     * The draft id, logo bitmap and publish flag come from startGeneration. project is set on the
     * worker thread from the executed story and then read in handleResponse on the main thread.
     */
    class GenerationTask extends AsyncTask<Story, Void, LiveAppResponse> {

        Bitmap bitmap;
        boolean publishMode;
        Story project;
        long draftId;

        GenerationTask(long draftId, Bitmap bitmap, boolean publishMode) {
            this.bitmap = bitmap;
            this.publishMode = publishMode;
            this.draftId = draftId;
        }

        @Override
        protected void onPreExecute() {
            // The progress bar is shown only in publish mode; unlike UploadTask, this assumes the
            // view is attached.
            getView().setProgressVisible(publishMode);
        }

        @Override
        protected LiveAppResponse doInBackground(Story... params) {
            return generate(params);
        }

        @Override
        protected void onPostExecute(LiveAppResponse liveAppResponse) {
            handleResponse(liveAppResponse);
        }

        /**
         * Any exception is logged and yields a null response, which handleResponse reports as a
         * connection error. The zip is deleted in the finally block on every path.
         */
        protected LiveAppResponse generate(Story... projects) {
            Story project = projects[0];
            this.project = project;
            LiveAppResponse response = null;

            LiveAppSaveRequest request = new LiveAppSaveRequest();
            File cacheDir = getView().getHostContext().getFilesDir();
            final File zipFile = new File(cacheDir, "bitmaps.zip");

            long start = SystemClock.currentThreadTimeMillis();
            try {
                request.appId = project.appId;
                request.userId = UserInfoPrefs.getInstance().getUserId();
                request.templateId = project.copyFrom;
                request.musicName = project.musicName;
                request.musicUrl = project.music;
                request.musicPosition = project.musicPosition;
                request.musicStyle = project.musicStyle;
                request.title = project.title;

                if (TextUtils.isEmpty(request.title)) {
                    // A blank title is replaced with a fixed default name.
                    request.title = "场景未名";
                }

                // encodeExtras runs before the copy is taken; buildDataJson then calls
                // decodeExtras on that copy before serialising it.
                project.encodeExtras();

                final Story copy = project.copy();

                // file_zip collects every file that goes into the upload zip: the images
                // re-rendered by buildDataJson and, when needed, the generated logo.
                File imageCacheDir = new File(getView().getHostContext().getFilesDir(), "file_zip");
                if (!imageCacheDir.exists())
                    imageCacheDir.mkdirs();
                request.data = buildDataJson(copy, imageCacheDir);

                request.logo = project.logo;

                if (TextUtils.isEmpty(project.logo)) {
                    // Without a logo, a square as wide as the bitmap is cut from its vertical
                    // middle. For a 720 x 1280 bitmap, y = (1280 - 720) / 2 = 280, giving a 720 x
                    // 720 logo; the request names it by file name, which matches its zip entry.
                    File imageFile = saveJpeg(Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth()), imageCacheDir);
                    Timber.i("logoSize=" + imageFile.length());
                    request.logo = imageFile.getName();
                }

                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }

                // Zipping deletes the source files, so file_zip is empty again afterwards.
                zipFiles(imageCacheDir, zipFile);

                Timber.i("maker 请求参数->data：" + request.data.toString());
                Timber.i("maker 请求参数：" + request.toString());
                start = SystemClock.currentThreadTimeMillis();
                // The request fields go as a map, and the zip goes as an application/zip multipart
                // file.
                response = ApiFactory.createTemplateService().saveApp(request.toMap(), new TypedFile("application/zip", zipFile));
                Timber.i("save cost : " + (SystemClock.currentThreadTimeMillis() - start));
            } catch (JSONException e) {
                Timber.i("save cost : " + (SystemClock.currentThreadTimeMillis() - start));
                Timber.e(e, "GenerationAsyncTask");
            } catch (Exception e) {
                Timber.i("save cost : " + (SystemClock.currentThreadTimeMillis() - start));
                Timber.e(e.getMessage());
            } finally {
                if (zipFile.exists())
                    zipFile.delete();
            }
            return response;
        }

        /**
         * An already uploaded image takes its upload URL. A pending or local image is re-rendered
         * into dir, filtered and cropped as in performUpload, and its URL becomes the bare file
         * name. A URL that is still local afterwards, for example because its bitmap failed to
         * load, is blanked. Non-image layers and empty URLs are left as they are, and only the
         * "data" array of the story JSON is returned.
         */
        private String buildDataJson(Story project, File dir) throws JSONException, IOException {
            project.decodeExtras();

            for (Page page : project.pages) {
                for (Layer layer : page.components) {
                    if (layer instanceof ImageElement) {
                        ImageElement imageModel = (ImageElement) layer;

                        if (!imageModel.needUploadImage && !TextUtils.isEmpty(imageModel.uploadImageUrl)) {
                            imageModel.imageUrl = imageModel.uploadImageUrl;
                        } else if (!TextUtils.isEmpty(imageModel.imageUrl)) {
                            if (imageModel.needUploadImage || isLocalFile(imageModel.imageUrl)) {
                                Bitmap sourceBitmap = loadSourceBitmap(imageModel);
                                if (sourceBitmap != null) {
                                    Bitmap saveBitmap = (imageModel instanceof BackgroundElement || needsCrop(imageModel)) ? cropBitmap(sourceBitmap, imageModel) : sourceBitmap;
                                    imageModel.imageUrl = saveBitmapToFile(imageModel.imageUrl, saveBitmap, dir);
                                }
                            }

                            if (isLocalFile(imageModel.imageUrl)) {
                                imageModel.imageUrl = "";
                            }
                        }
                    }
                }
            }

            JSONArray dataArray = project.toJson().optJSONArray("data");
            return dataArray.toString();
        }

        protected void handleResponse(LiveAppResponse liveAppResponse) {
            // A cancelled task only clears the field and leaves the view alone.
            if (isCancelled()) {
                generationTask = null;
                return;
            }

            if (liveAppResponse != null && liveAppResponse.responseSuccess()) {
                // A new scene is recognised when the server returns an app id different from the
                // story's. A story with id 0 that gets back 123 counts as new and adds one to the
                // phone scene count; re-saving 123 does not.
                boolean isPublishMode = project.appId != Integer.valueOf(liveAppResponse.appId);

                project.appId = Integer.valueOf(liveAppResponse.appId);
                project.url = liveAppResponse.appUrl;

                // The server's logo replaces the local one only when it is non-empty.
                if (!TextUtils.isEmpty(liveAppResponse.logo))
                    project.logo = liveAppResponse.logo;

                MyScene myScene = null;

                try {
                    // A JSONException leaves myScene null, and that null is still posted in the
                    // event below.
                    myScene = buildModelWithCodes(project.appId, project.logo, liveAppResponse.qrCode, liveAppResponse.qrCodePre, project, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isPublishMode) {
                    int count = UserInfoPrefs.getInstance().getScenesCountPhone();
                    UserInfoPrefs.getInstance().setSceneCount(2, count + 1);
                }

                // After a successful save, the draft the scene came from is removed, the draft
                // count is refreshed from the local count, and a delete event is posted; -1 means
                // there was no draft.
                if (draftId != -1) {
                    Timber.i("准备删除草稿:" + draftId);
                    MyScene oldModel = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), (int) draftId);
                    if (oldModel != null) {
                        oldModel.delete();
                        UserInfoPrefs.getInstance().setSceneCount(0, MyScene.countLocal());
                        EventBus.getDefault().post(new AppSelectEvent(true, new DeleteSceneAction(), oldModel));
                    }
                }

                Timber.i("AppId:" + project.appId + " AppUrl: " + liveAppResponse.appUrl + " Logo:" + project.logo);
                EventBus.getDefault().post(new AppSelectEvent(true, new EmptyAction(), myScene));

                // The view receives the publish flag passed at start, not the new-scene test made
                // above.
                getView().onShareResult(publishMode, project.url, project.appId, project.logo);
            } else {
                // An auth error sends the user to log in again. A null response and a failed response each
                // get their own message.
                if (liveAppResponse != null && liveAppResponse.isAuthError()) {
                    getView().onAccountInfoError();
                } else {
                    String msg = liveAppResponse == null ? "网络连接异常" : "服务器累死了，请稍后再试";
                    getView().showMessage(msg);
                }
            }

            // The field is cleared after both success and failure, so a later cancelGeneration
            // finds nothing to cancel.
            generationTask = null;
        }
    }

}
