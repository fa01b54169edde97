/*
 * Keeps the preview title bar in step with whatever page the web view is showing.
 */
package cn.norvevik.liveapp.ui.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PreviewWebChromeClient extends WebChromeClient {
    final PreviewActivity activity;

    PreviewWebChromeClient(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Nothing changes when no scene is set or the preview type is 3. A null URL, or one equal
        // to the scene's qrcode or qrcodePre, shows the scene title. Any other URL shows the page
        // title.
        if (activity.scene != null && activity.previewType != 3) {
            // the scene's own pages keep the scene title, other pages show their page title
            if (activity.webView.getUrl() != null
                    && !activity.webView.getUrl().equals(activity.scene.qrcodePre)
                    && !activity.webView.getUrl().equals(activity.scene.qrcode)) {
                activity.titleName.setText(title);
            } else {
                activity.titleName.setText(activity.scene.title);
            }
        }
    }
}
