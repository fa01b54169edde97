/*
 * Routes navigation inside the case preview WebView and updates the activity's menus and title as
 * pages load. Phone links are handed to the dialer, and web links load in place. When a page
 * finishes, the menus show only on the first page of a case that has a non-empty caseUrl.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvevik.library.utils.EmptyChecks;

class CasePreviewWebViewClient extends WebViewClient {

    final CasePreviewActivity activity;

    CasePreviewWebViewClient(CasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // Loading the URL here and returning true keeps http and https navigation inside this
            // same WebView.
            view.loadUrl(url);
        } else {
            // For any other scheme, returning true cancels the load, so about:blank is dropped.
            // Returning false lets the WebView handle the URL itself, so a "mailto:" link gets
            // false.
            return url.startsWith("about:blank");
        }

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Defines liveapp_longpage = 1 so page script can tell it runs inside the app.
        view.loadUrl("javascript:eval('var liveapp_longpage = 1;');");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if ((view != null && view.canGoBack())
                || activity.caseModel == null
                || EmptyChecks.isCharSequenceEmpty((CharSequence) activity.caseModel.caseUrl)) {
            activity.hideMenus();
        } else {
            activity.showMenus();
        }

        if (!activity.webView.canGoBack() && activity.caseModel != null
                && activity.caseModel.caseDetail != null
                && EmptyChecks.isStringNotEmpty(activity.caseModel.caseDetail.title)) {
            activity.titleView.setText(activity.caseModel.caseDetail.title);
        }
    }
}
