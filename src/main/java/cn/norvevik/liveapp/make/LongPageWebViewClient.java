/*
 * Navigation client for the long-page editor's WebView. shouldOverrideUrlLoading routes each link
 * by scheme: dialer for tel:, in-view loading for http and https, LongPageUrl parsing for
 * long-page command URLs, and an external view intent otherwise. onPageStarted records the current
 * URL in activity.content, injects a marker variable and tracks the make-long-page state in
 * pendingUrl and pendingTitle, which ShowMoreButtonTask later compares to decide on the more
 * button.
 */
package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.make.image.LongPageUrl;

class LongPageWebViewClient extends WebViewClient {
    final LongPageMakerActivity activity;

    LongPageWebViewClient(LongPageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading %s", url);
        // The more button is hidden on every intercepted navigation.
        activity.more.setVisibility(View.GONE);

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else if (LongPageUrl.isLongPageUrl(url)) {
            LongPageUrl parser = LongPageUrl.parse(url);
            String action = parser.getAction();
            if ("publicPreview".equals(action)) {
                // Only the publicPreview action acts; it asks page script to pass caseData as a
                // JSON string to jsBridge.onLongPagePublish.
                activity.webView.loadUrl("javascript:window.jsBridge.onLongPagePublish(JSON.stringify(caseData))");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // resolveActivity filters out URLs no installed app can open; those links are dropped
            // without notice.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
        // Always true, so WebView never navigates on its own; http and https links are loaded
        // explicitly above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.content = url;
        // Defines liveapp_longpage = 1 in the page so its script can detect this host.
        view.loadUrl("javascript:eval('var liveapp_longpage = 1;');");

        LongPageUrl parser = LongPageUrl.parse(url);
        String state = parser.getMakeLongPageState();
        if (EmptyChecks.isStringNotEmpty(state)) {
            // pendingUrl keeps the last non-empty state, so pages without one leave it unchanged.
            activity.pendingUrl = state;
        }

        // In the view state, the first URL seen is kept as pendingTitle; ShowMoreButtonTask
        // compares it with content.
        if (activity.pendingUrl != null && "view".equals(activity.pendingUrl)) {
            if (EmptyChecks.isCharSequenceEmpty(activity.pendingTitle)) {
                activity.pendingTitle = url;
            }
        }

        // Receives the raw state of this URL, which may be empty even while pendingUrl still holds
        // an earlier one.
        activity.updateCloseIcon(state);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("onPageFinished %s", url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.error("网络异常");
    }
}
