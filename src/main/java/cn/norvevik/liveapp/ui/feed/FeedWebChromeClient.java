/*
 * Copies each page title that the detail activity's WebView reports into the activity's title
 * view, and skips the update while that view is null.
 */
package cn.norvevik.liveapp.ui.feed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FeedWebChromeClient extends WebChromeClient {
    final FeedDetailActivity activity;

    FeedWebChromeClient(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.titleView != null) {
            activity.titleView.setText(title);
        }
    }
}
