/*
 * Shows the more button and clears WebView history, but only in the view state and when the
 * current URL equals the first URL LongPageWebViewClient recorded for that state.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

class ShowMoreButtonTask implements Runnable {
    final LongPageMakerActivity activity;

    ShowMoreButtonTask(LongPageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ("view".equals(activity.pendingUrl)) {
            if (activity.content.equals(activity.pendingTitle)) {
                activity.more.setVisibility(View.VISIBLE);
                activity.webView.clearHistory();
            }
        }
    }
}
