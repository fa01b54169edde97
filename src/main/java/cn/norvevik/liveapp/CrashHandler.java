/*
 * Records uncaught crashes. init saves the previous default handler and installs this singleton.
 * On a crash, handleException gathers the package version and Build fields into the shared
 * Properties, writes them with the stack trace to a private crash-<millis>.cr file, and then saves
 * the live session to UserInfoPrefs if one is set. startLive and resetLive manage that session,
 * whose model, draft id and scene id are held here until a crash, and clearCrashFiles removes
 * every report the filter matches.
 */
package cn.norvevik.liveapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.make.layout.Story;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import org.json.JSONException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    public static final boolean DEBUG = true;

    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Properties properties = new Properties();

    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_STACK_TRACE = "STACK_TRACE";
    private static final String CRASH_FILE_EXT = ".cr";

    /**
     * This is non-null while a live session is active, and it alone decides whether a crash also
     * saves session state.
     */
    private Story liveModel;
    // stored as the editing scene's draft id
    private long liveDuration;
    // stored as the editing scene's id
    private int liveCount;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Call this once and before any crash. A second call would record this handler as the previous
     * one, and handleException needs the context set here.
     */
    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        timber.log.Timber.i("uncaughtException....");
        // The previous handler is used only when handleException returns false. Otherwise this
        // process is killed and exits with status 10 without calling it.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
            collectDeviceInfo(context);
            saveCrashReport(ex);
            if (liveModel != null) {
                return persistLiveState();
            }
        }
        return true;
    }

    /**
     * Writes the model JSON, draft id and scene id to UserInfoPrefs. If a scene is already saved,
     * it keeps that save and returns true without writing. Returns false only when nothing is
     * saved and no model is set. A JSONException still returns true.
     */
    public boolean persistLiveState() {
        // 直播异常退出, 记忆状态信息
        if (EmptyChecks.isStringNotEmpty(UserInfoPrefs.getInstance().getEditingScene())) {
            // 如果已经保存状态数据, 则忽略本次
            return true;
        } else if (liveModel != null) {
            // encodeExtras and toJson both run before any write. A JSONException therefore leaves
            // UserInfoPrefs untouched and the editing scene still empty for a later attempt.
            try {
                liveModel.encodeExtras();
                String modelJson = liveModel.toJson().toString();
                UserInfoPrefs.getInstance().setEditingScene(modelJson);
                UserInfoPrefs.getInstance().setEditingSceneDraftId(liveDuration);
                UserInfoPrefs.getInstance().setEditingSceneId(liveCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                properties.put(KEY_VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
                properties.put(KEY_VERSION_CODE, String.valueOf(pi.versionCode));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // get(null) reads static fields, and any field whose read throws is logged and
                // skipped. String.valueOf turns a null value into "null".
                properties.put(field.getName(), String.valueOf(field.get(null)));
                if (DEBUG) {
                    Log.d(TAG, field.getName() + " : " + field.get(null));
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }
    }

    private String saveCrashReport(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // Each cause's trace is appended after the main one. For ex caused by c1 caused by c2, the
        // text holds ex, then c1, then c2.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String result = sw.toString();
        pw.close();
        properties.put(KEY_STACK_TRACE, result);
        String timestamp = System.currentTimeMillis() + "";
        try {
            // The name comes from the current time in milliseconds, e.g. crash-12345.cr at 12345.
            // Two reports in the same millisecond share a name, and the later one replaces the
            // earlier.
            String fileName = "crash-" + timestamp + CRASH_FILE_EXT;
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            properties.store(fos, "");
            fos.flush();
            fos.close();
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing report file...", e);
        }
        return null;
    }

    private void deleteCrashFiles(Context ctx) {
        String[] fileNames = listCrashFiles(ctx);
        // File.list returns null when the directory cannot be read, so both null and empty mean
        // there is nothing to delete.
        if (fileNames != null && fileNames.length > 0) {
            // The TreeSet orders names as strings, so same-length timestamps are deleted oldest
            // first. A file that fails to delete stays for the next call.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(fileNames));
            for (String fileName : sortedFiles) {
                File theFile = new File(ctx.getFilesDir(), fileName);
                onDeleteFile(theFile);
                theFile.delete();
            }
        }
    }

    private String[] listCrashFiles(Context ctx) {
        return ctx.getFilesDir().list(new CrashFileFilter(this));
    }

    private void onDeleteFile(File file) {
    }

    public void clearCrashFiles() {
        deleteCrashFiles(context);
    }

    public void startLive(Story model, long draftId, int sceneId) throws JSONException {
        // The saved scene is cleared first because persistLiveState keeps any existing save, so an
        // old one would otherwise survive a crash in this session. If setLiveModel throws, the
        // model is already stored but the ids keep their old values.
        UserInfoPrefs.getInstance().resetEditingScene();
        setLiveModel(model);
        setLiveDuration(draftId);
        setLiveCount(sceneId);
    }

    public void setLiveModel(Story liveModel) throws JSONException {
        this.liveModel = liveModel;
        timber.log.Timber.i("setLiveModel=" + liveModel.toJson().toString());
    }

    public void setLiveDuration(long liveDuration) {
        this.liveDuration = liveDuration;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public void resetLive() {
        // After this, a crash saves no session and the earlier save is gone. The ids stay, but
        // they are only written together with a model.
        this.liveModel = null;
        UserInfoPrefs.getInstance().resetEditingScene();
    }
}
