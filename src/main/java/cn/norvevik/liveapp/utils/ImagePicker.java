/*
 * Remembers one output URI per request, so a result handler can find the image even after its
 * screen is recreated. Call onStartActivityForResult when launching, call saveState and
 * restoreState from the matching lifecycle callbacks, then read getOutputUri. Each call replaces
 * the previous URI.
 */
package cn.norvevik.liveapp.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 记住最近一次选图、拍照或裁剪请求的输出位置，并随界面状态保存和恢复，供结果返回时取回图片
 */
public class ImagePicker {

    private static final String KEY_OUTPUT_URI = "image_picker_output_uri";

    private Uri outputUri;

    /**
     * 在发起请求时调用，requestCode 不影响记录。outputUri 为 null 时取 intent 中 MediaStore.EXTRA_OUTPUT 指定的位置
     */
    public void onStartActivityForResult(Intent intent, Uri outputUri, int requestCode) {
        if (outputUri == null && intent != null) {
            // An intent without that extra, such as a gallery pick, leaves null recorded.
            outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        this.outputUri = outputUri;
    }

    /**
     * 最近一次请求的输出位置，没有时为 null
     */
    public Uri getOutputUri() {
        return outputUri;
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, outputUri);
    }

    public void restoreState(Bundle savedInstanceState) {
        outputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
    }
}
