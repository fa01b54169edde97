/*
 * Chrome client for the long-page editor's WebView that logs JS alerts and prompts, records page
 * titles and serves web file inputs. Each file-chooser entry point funnels into launchFileChooser.
 * That method stores the WebView callback and a fresh camera file URI on the activity, then starts
 * a chooser offering content pickers plus the camera under request code 1.
 */
package cn.norvevik.liveapp.make;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.utils.ImageUtils;

class LongPageChromeClient extends WebChromeClient {
    /**
     * Request code for the file chooser; the activity's result handling receives it with the
     * picked data.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    final LongPageMakerActivity activity;

    LongPageChromeClient(LongPageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String message, JsResult jsResult) {
        Logger.info("message=" + message);
        return super.onJsAlert(webView, s, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String s, String message, String s1, JsPromptResult jsPromptResult) {
        Logger.info("message=" + message);
        return super.onJsPrompt(webView, s, message, s1, jsPromptResult);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Every title received is pushed, so titleStack grows on each callback, including repeat
        // titles for one page.
        activity.titleStack.push(title);
        activity.setTitle(title);
    }

    // For Android 4.1
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        Logger.debug("openFileChooser 4.1");
        // Legacy single-file path: multiple is false, so no multi-select extra is added.
        launchFileChooser(uploadMsgs, acceptType, capture, false);
    }

    // For Android 3.0
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
        Logger.debug("openFileChooser 3.0");
        launchFileChooser(uploadMsgs, acceptType, "", false);
    }

    // For Android 5.0
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
        Logger.debug("onShowFileChooser 5.0");
        String acceptType = fileChooserParams.getAcceptTypes() == null ? "image/*" : fileChooserParams.getAcceptTypes()[0];
        launchFileChooser(filePath, acceptType, "", true);
        // Returning true tells WebView that filePath will be answered by this app rather than by
        // default handling.
        return true;
    }

    /**
     * Builds the content-picker intent and a camera capture intent, then launches them together in
     * one chooser.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void launchFileChooser(ValueCallback filePathCallback, String acceptType, String capture, boolean multiple) {

        // The raw ValueCallback type lets this one field hold either the Uri callback of the
        // legacy paths or the Uri[] callback of onShowFileChooser.
        activity.filePathCallback = filePathCallback;

        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
        if (multiple) {
            imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A new image file is created on every launch, even if the user then picks an existing
        // image; its URI is kept so the camera output can be found afterwards.
        activity.cameraImageUri = Uri.fromFile(ImageUtils.createImageFile(activity, ".jpg"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);

        // The camera intent is offered as an extra initial choice beside the targets of the
        // content picker.
        activity.startActivityForResult(Intent.createChooser(imageIntent, "选择图片").putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Parcelable[]{cameraIntent}), FILECHOOSER_RESULTCODE);
    }
}
