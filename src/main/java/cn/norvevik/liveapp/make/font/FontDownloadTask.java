/*
 * Downloads a font's .ttf file from FONT_BASE_URL into TypefaceCache.fontDir on a background
 * thread, and reports percentage progress and the outcome through a DownloadListener. A static map
 * keyed by font name holds running tasks, so a caller can find one with getTask and swap its
 * listener instead of starting a second download. The file is first written under the bare font
 * name and renamed to name.ttf only after the stream has been fully read and closed.
 * TypefaceCache.getInstance must have run first, because it sets fontDir.
 */
package cn.norvevik.liveapp.make.font;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cn.norvevik.liveapp.network.ApiFactory;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FontDownloadTask extends AsyncTask<String, Integer, Void>{

    public interface DownloadListener{
        public void onProgress(int progress);
        public void onError(Exception e);
    }

    DownloadListener listener;
    Exception exception;
    public static final String FONT_BASE_URL = ApiFactory.host("http://fonts.example") + "/web/vendor/fonts/";

    /**
     * Shared by all tasks and written from the worker thread in doInBackground; an entry lives
     * only while its download runs.
     */
    private static Map<String,FontDownloadTask> downloadTasks = new HashMap<>();
    private OkHttpClient client;

    public static FontDownloadTask getTask(String name){
        return downloadTasks.get(name);
    }

    public FontDownloadTask(OkHttpClient client, DownloadListener listener){
        this.client = client;
        this.listener = listener;
    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }

    protected Void doInBackground(String... names) {

        // Registering under the font name lets FontHelper.downloadFont see this download as
        // already in progress.
        downloadTasks.put(names[0], this);

        exception = null;
        try {
            String path = FONT_BASE_URL + names[0] + ".ttf";

            URL url = new URL(path);
            OkUrlFactory factory = new OkUrlFactory(client);
            HttpURLConnection connection = factory.open(url);
            InputStream input = connection.getInputStream();

            FileOutputStream fileOutputStream = null;

            int totalSize = connection.getContentLength();

            File dir = new File(TypefaceCache.fontDir);
            File file = new File(dir, names[0]);
            fileOutputStream = new FileOutputStream(file);

            long downloadSize = 0L;
            int progress = 0;
            int step = 10 * 1024;
            byte[] buffer = new byte[step];
            int readCount = 0;

            while ((readCount = input.read(buffer)) != -1) {
                downloadSize += readCount;
                fileOutputStream.write(buffer, 0, readCount);

                // Example: 20480 of 102400 bytes read gives 20480*100/102400 = 20; downloadSize is
                // a long, so multiplying by 100 stays in range for large files.
                int progreesPercent = (int) (downloadSize * 100 / totalSize);
                // Progress is published only when the whole percent changes, so the many small
                // reads don't each post to the UI thread.
                if (progreesPercent != progress) {
                    publishProgress(progreesPercent);
                }
                progress = progreesPercent;
            }

            if(fileOutputStream != null){
                fileOutputStream.close();
            }
            if(input != null){
                input.close();
            }
            // Renaming last means the name.ttf file, which isFontDownloaded and getTypeface look
            // for, appears only after the whole body has been written.
            file.renameTo(new File(dir,names[0] + ".ttf"));

        }catch(Exception e){
            exception = e;
            // The exception is kept on the task, and ErrorNotifier reads it on the main thread to
            // pass it to the listener.
            new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this));
            downloadTasks.remove(names[0]);
        }

        downloadTasks.remove(names[0]);
        return null;
    }

    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    /**
     * Runs on the UI thread after doInBackground; exception is null when the download finished
     * without throwing.
     */
    protected void deliverResult(Void result){
        listener.onError(exception);
    }

    protected void onProgressUpdate(Integer... progress) {
        deliverProgress(progress);
    }

    protected void deliverProgress(Integer... progress){
        listener.onProgress(progress[0]);
    }
}
