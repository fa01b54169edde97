/*
 * Singleton front end for fonts. It maps font names to display names and download sizes through
 * three parallel arrays, and applies typefaces from TypefaceCache to single TextViews, whole view
 * trees, fragments, activities and Paints. The tree methods recurse through ViewGroups and give
 * every TextView leaf the same typeface. downloadFont checks FontDownloadTask's registry first, so
 * a font that is already downloading gets the new listener rather than a second task. checkFont
 * leaves the on-disk check to TypefaceCache.
 */
package cn.norvevik.liveapp.make.font;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.liveapp.LiveAppApplication;

import com.squareup.okhttp.OkHttpClient;

import java.util.Arrays;

import cn.norvevik.liveapp.Logger;

public final class FontHelper {

    public static String getDisplayName(String fontName){

        // Linear lookup by exact name. The index is shared by fontNames, displayNames and
        // fontSizes, so the three arrays must keep the same length and order. Example: "YouYuan"
        // is index 2 and gets the third display name.
        int index = Arrays.asList(fontNames).indexOf(fontName);
        if(index >= 0){
            return displayNames[index];
        }else {
            return "";
        }
    }

    public static String getFontSize(String fontName){

        int index = Arrays.asList(fontNames).indexOf(fontName);

        // Unlike getDisplayName, an unknown name gives index -1 and the array access throws
        // ArrayIndexOutOfBoundsException, so callers must pass a name from fontNames.
        return fontSizes[index];
    }

    /**
     * Index 0 is the bundled default: isFontDownloaded treats fontNames[0] as always present, and
     * TypefaceCache loads SimHei from assets instead of the download directory.
     */
    public static String[] fontNames = {"SimHei", "kaiti-Regular", "YouYuan", "maobi-Regular", "SentyMaruko", "MFShangHei_Noncommercial-ExLight","kuhei-Regular", "DFPWaWaW5"};
    public static String[] displayNames = {"黑体", "楷体", "圆体", "毛笔", "手写", "尚黑", "酷黑", "娃娃"};
    public static String[] fontSizes = {"9.5M", "2.3M", "6.3M", "1.7M", "1.8M", "2.7M", "3.5M", "0.7M"};

    private final TypefaceCache typefaceCache;

    private static FontHelper instance;

    private FontHelper() {
        // Getting the cache here also sets TypefaceCache.fontDir on first use of this helper,
        // before any download can run.
        this.typefaceCache = TypefaceCache.getInstance(LiveAppApplication.getInstance());
    }

    public synchronized static FontHelper getInstance() {
        if (instance == null) {
            instance = new FontHelper();
        }
        return instance;
    }

    public <V extends TextView> void applyFont(final V view, final String typefaceAssetPath) {
        view.setTypeface(typefaceCache.getTypeface(typefaceAssetPath));
    }

    public <V extends TextView> void applyFontStyle(final V view, final String typefaceAssetPath, int style) {
        view.setTypeface(typefaceCache.getTypeface(typefaceAssetPath), style);
    }

    /**
     * Walks children depth first; the root and any nested ViewGroup are never styled themselves,
     * only their TextView descendants.
     */
    public <V extends ViewGroup> void applyFont(final V root, final String typefaceAssetPath) {
        for (int i = 0, childCount = root.getChildCount(); i < childCount; i++) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                applyFont((ViewGroup) v, typefaceAssetPath);
            } else if (v instanceof TextView) {
                applyFont((TextView) v, typefaceAssetPath);
            }
        }
    }

    @TargetApi(11)
    public <F extends Fragment> void applyFontToFragment(final F fragment, final String typefaceAssetPath, int style) {

        View view = fragment.getView();
        // The fragment's view is null before it has been created; neither instanceof check matches
        // then, and nothing is styled.
        if(view instanceof TextView){
            applyFontStyle((TextView) view, typefaceAssetPath,style);
        }else if(view instanceof ViewGroup){
            applyFontStyle((ViewGroup) view, typefaceAssetPath,style);
        }
    }

    public void applyFontToActivity(final Activity activity, final String typefaceAssetPath, int style) {

        // The decor view is the window's outermost ViewGroup, so every TextView in the activity
        // gets the typeface and style.
        ViewGroup root =  (ViewGroup) activity.getWindow().getDecorView();

        applyFontStyle(root, typefaceAssetPath,style);
    }

    public <V extends ViewGroup> void applyFontStyle(final V root, final String typefaceAssetPath, int style) {
        for (int i = 0, childCount = root.getChildCount(); i < childCount; i++) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                applyFontStyle((ViewGroup) v, typefaceAssetPath, style);
            } else if (v instanceof TextView) {
                applyFontStyle((TextView) v, typefaceAssetPath, style);
            }
        }
    }

    public void applyFontToPaint(Paint paint, String name){
        paint.setTypeface(typefaceCache.getTypeface(name));
    }

    public void downloadFont(OkHttpClient client, String fontName, FontDownloadTask.DownloadListener listener){

        FontDownloadTask task = FontDownloadTask.getTask(fontName);
        if(task == null){
            // THREAD_POOL_EXECUTOR lets several fonts download in parallel, where plain execute()
            // would run AsyncTasks one at a time.
            new FontDownloadTask(client,listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fontName);
        }else {
            // The running task keeps its progress, and from now on its callbacks go to the new
            // listener; the old listener receives nothing more.
            task.setListener(listener);
        }
    }

    public boolean checkFont(String name){
        Logger.debug("checkFont " + name, new Object[0]);
        return typefaceCache.isFontDownloaded(name);
    }

}
