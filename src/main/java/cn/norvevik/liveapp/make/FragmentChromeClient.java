/*
 * Chrome client for MyWebViewFragment's WebView that writes each page console message to the info
 * log and otherwise keeps WebChromeClient's default handling, including for new-window requests.
 */
package cn.norvevik.liveapp.make;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.norvevik.liveapp.Logger;

class FragmentChromeClient extends WebChromeClient {
    final MyWebViewFragment fragment;

    FragmentChromeClient(MyWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only the message text is logged; its source and line are dropped, and the default return
        // value is kept.
        Logger.info("consoleMessage=" + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
