/*
 * Handles WebView chrome events for AlbumDetailActivity. Console output from page scripts goes to
 * Logger at debug level, and window creation uses the WebChromeClient default.
 */
package cn.norvevik.liveapp.main.album;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.norvevik.liveapp.Logger;

class AlbumDetailWebChromeClient extends WebChromeClient {
    final AlbumDetailActivity activity;

    AlbumDetailWebChromeClient(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The WebChromeClient default returns false, so a page that asks for a new window gets
        // none.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug("consoleMessage=" + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
