/*
 * Builds the intents for picking from the gallery, taking a photo and cropping, and resolves the
 * image each one returns. Camera and crop intents name a new timestamped JPEG file in
 * MediaStore.EXTRA_OUTPUT. Callers hand the intent to ImagePicker.onStartActivityForResult, which
 * reads that extra, and later pass the same picker to getCapturedImage or getCroppedImage.
 */
package cn.norvevik.liveapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 从相册选图、拍照和裁剪图片
 */
public class ImageUtils {

    public static final String ACTION_CROP = "com.android.camera.action.CROP";
    public static final String IMAGE_TYPE = "image/*";

    /**
     * 从相册选取图片
     */
    public static Intent createAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        return intent;
    }

    /**
     * 拍照，照片写入新建的 jpg 文件
     */
    public static Intent createCameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is only named here: newFile creates the directory but not the file, which the
        // camera app writes.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile(context, ".jpg")));
        return intent;
    }

    /**
     * 按比例 aspectX:aspectY 裁剪 uri 指向的图片，输出 outputX x outputY 的 jpg 到新建的文件
     */
    public static Intent createCropIntent(Context context, Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(uri, IMAGE_TYPE);
        // The read grant lets the crop activity open a content URI the caller can read, such as
        // one from a gallery pick.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Asks for the result in the output file rather than as a bitmap in the result data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile(context, ".jpg")));
        return intent;
    }

    /**
     * 拍照的结果：请求时记下的输出位置，没有时为返回数据中的 Uri；未成功时为 null
     */
    public static Uri getCapturedImage(Context context, ImagePicker picker, int resultCode, Intent data) {
        return getResultImage(picker, resultCode, data);
    }

    /**
     * 裁剪的结果，取法同 getCapturedImage
     */
    public static Uri getCroppedImage(Context context, ImagePicker picker, int resultCode, Intent data) {
        return getResultImage(picker, resultCode, data);
    }

    private static Uri getResultImage(ImagePicker picker, int resultCode, Intent data) {
        // Cancel or failure gives null even when an output URI was recorded.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // The recorded URI takes precedence over the result data. A gallery intent carries no
        // EXTRA_OUTPUT, so the picker records null for it and the URI comes from data.getData().
        // picker must not be null.
        if (picker.getOutputUri() != null) {
            return picker.getOutputUri();
        }
        return data != null ? data.getData() : null;
    }

    /**
     * 缓存目录下新的文件，名称如 IMG_20160101_120000_123.jpg
     */
    public static File createFile(Context context, String suffix) {
        // The external cache directory is null when shared storage is unavailable, and the
        // internal cache is used then.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return newFile(dir, suffix);
    }

    /**
     * 图片目录下新的文件，名称同 createFile
     */
    public static File createImageFile(Context context, String suffix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return newFile(dir, suffix);
    }

    private static File newFile(File dir, String suffix) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Locale.US keeps the digits ASCII whatever the device language. Millisecond precision
        // keeps names apart for calls at least 1ms apart; two calls within the same millisecond
        // get the same File.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + time + suffix);
    }
}
