/*
 * Process-wide cache of Typeface objects keyed by font name. SimHei is loaded from the app's
 * assets and every other font from name.ttf in the download directory. getInstance fills the
 * static fontDir, which FontDownloadTask also writes into, so it must be called before either of
 * them uses that path.
 */
package cn.norvevik.liveapp.make.font;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.LruCache;

import cn.norvevik.library.utils.FileUtils;

import java.io.File;

public final class TypefaceCache {

    public static final String DEFAULT_FONT_NAME = "SimHei";
    public static String fontDir;

    /**
     * Without a sizeOf override LruCache counts entries, so this limit is 16*1024*1024 typefaces,
     * not bytes.
     */
    private final LruCache<String, Typeface> typefaceCache = new LruCache<>(16 * 1024 * 1024);
    private static TypefaceCache instance;

    private final Application application;

    private TypefaceCache(Application application) {
        this.application = application;
    }

    public static synchronized TypefaceCache getInstance(Context context) {
        if (instance == null) {

            fontDir = FileUtils.getAppFilesDir(context, "typeface").getPath();

            instance = new TypefaceCache((Application) context.getApplicationContext());
        }
        return instance;
    }

    public synchronized Typeface getTypeface(final String typefaceAssetPath) {
        Typeface typeface = typefaceCache.get(typefaceAssetPath);
        if (typeface == null) {
            try {
                if(DEFAULT_FONT_NAME.equals(typefaceAssetPath)){
                    typeface = Typeface.createFromAsset(application.getAssets(), typefaceAssetPath + ".ttf");
                }else{
                    typeface = Typeface.createFromFile(fontDir + "/" + typefaceAssetPath + ".ttf");
                }
            } catch (Exception e) {
                // A missing or unreadable file returns null and caches nothing, so a call after
                // the download finishes tries again.
                return null;
            }
            typefaceCache.put(typefaceAssetPath, typeface);
        }
        return typeface;
    }

    public boolean isFontDownloaded(String name){

        // The bundled default font counts as downloaded without touching the disk.
        if(name.equals(FontHelper.fontNames[0])){
            return true;
        }

        File dir = new File(fontDir);
        File[] files = dir.listFiles();
        for(File f : files){
            if(f.getName().equals(name + ".ttf")){
                return true;
            }
        }

        return false;
    }

}
