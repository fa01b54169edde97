/*
 * Controls navigation and page events for the preview web view. tel links open the dialer, http
 * and https links load in the same web view, and other schemes go to an external app when one
 * resolves. At page start it sets a long-page variable in the page for preview types 2 and 3. It
 * also shows or hides the make button depending on whether the URL contains the scene's qrcode or
 * qrcodePre value.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvevik.liveapp.Logger;

class PreviewWebViewClient extends WebViewClient {

    final PreviewActivity activity;

    PreviewWebViewClient(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading:" + url);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            procLinkment(url);
        }
        // Returning true for every URL stops the web view from navigating on its own, so http and
        // https pages load only through the explicit loadUrl call above.
        return true;
    }

    // hands a non-web link to an app that can open it
    private void procLinkment(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking resolveActivity first keeps startActivity from throwing
        // ActivityNotFoundException when no installed app handles the scheme; such links are only
        // logged.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Logger.error("resolveActivity failed! url:" + url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.previewType == 2 || activity.previewType == 3) {
            // The script is injected when each page starts, so the variable is set again after
            // every navigation.
            view.loadUrl("javascript:eval('var liveapp_longpage = 1;');");
        }
        if (activity.scene != null && !activity.shouldHideMakeButton()) {
            // Empty values are skipped because String.contains is true for an empty string. A
            // match shows the button and starts the vibration animation. Any other URL clears the
            // animation before hiding the button.
            if ((!TextUtils.isEmpty(activity.scene.qrcode) && url.contains(activity.scene.qrcode))
                    || (!TextUtils.isEmpty(activity.scene.qrcodePre) && url.contains(activity.scene.qrcodePre))) {
                activity.previewMake.setVisibility(View.VISIBLE);
                activity.previewMake.startAnimation(activity.vibrationAnimation);
            } else {
                activity.previewMake.clearAnimation();
                activity.previewMake.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // After a load error, the web view is told to load an empty URL in place of the failed
        // page.
        activity.webView.loadUrl("");
    }
}
