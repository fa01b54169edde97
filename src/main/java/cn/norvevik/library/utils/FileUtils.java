/*
 * Stateless file helpers that stand alone. They resolve a path from a file or content Uri, get or
 * create storage subdirectories, and sum a directory tree's size by recursion. They also format
 * byte counts for display and guess a MIME type from a file extension.
 */
package cn.norvevik.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 关于文件和目录的工具函数
 */
public class FileUtils {

    /**
     * getMimeType returns this when the extension is missing or not known to MimeTypeMap.
     */
    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * file 类型的 Uri 直接取路径；content 类型从 MediaStore 查询文件路径，查不到时为 null
     */
    public static String getFilePathFromUri(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path, so no query is made; every other scheme goes to the
        // content resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        final String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Only the first row is read; a null cursor or an empty result leaves path null.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 外部存储根目录下的子目录，不存在时创建
     */
    public static File getExternalStorageDir(final String dirName) {
        final File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // The result of mkdirs is not checked, so the returned File may still not exist if
        // creation fails.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 应用私有文件目录下的子目录，优先使用外部存储，不存在时创建
     */
    public static File getAppFilesDir(final Context context, final String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 目录下所有文件的大小之和（字节），file 为文件时返回文件大小
     */
    public static long getDirectorySize(final File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles returns null for an unreadable directory or an I/O error, and such a directory
        // counts as 0 bytes.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child adds its own total, so nested directories are summed at any depth.
                size += getDirectorySize(child);
            }
        }
        return size;
    }

    /**
     * 格式化文件大小，如 0B、12.5KB、3.2MB、1.05GB
     */
    public static String formatFileSize(final long size) {
        final DecimalFormat format = new DecimalFormat("#.##");
        // The thresholds are binary multiples: 1023 stays "1023B", 1536 becomes "1.5KB", and
        // "#.##" drops trailing zeros and keeps at most two decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return format.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }

    /**
     * 按文件扩展名取 MIME 类型，无法识别时为 DEFAULT_MIME_TYPE
     */
    public static String getMimeType(final String path) {
        final int dot = path.lastIndexOf('.');
        // Everything after the last dot counts as the extension, so "a.tar.gz" gives "gz", and
        // "photo." gives an empty string that is then treated like no extension.
        final String extension = dot < 0 ? null : path.substring(dot + 1);
        String mimeType = null;
        if (!TextUtils.isEmpty(extension)) {
            // Lowercased so that an upper-case extension such as JPG is looked up as jpg.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return mimeType == null ? DEFAULT_MIME_TYPE : mimeType;
    }
}
