/*
 * Routes link taps inside the scene WebView. tel: links open the dialer with the number filled in,
 * http and https pages load in the same view, and any other scheme goes to an app that can view
 * it. Load errors are only logged.
 */
package cn.norvevik.liveapp.main.my;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvevik.liveapp.Logger;

class SceneWebViewClient extends WebViewClient {
  final SceneDataWebView webView;

  SceneWebViewClient(SceneDataWebView webView) {
    this.webView = webView;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("tel:")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
      webView.startActivity(intent);
    } else if (url.startsWith("http:") || url.startsWith("https:")) {

      view.loadUrl(url);
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // resolveActivity returns null when no installed app handles the scheme; starting the intent
      // anyway would throw ActivityNotFoundException.
      if (intent.resolveActivity(webView.getActivity().getPackageManager()) != null) {
        webView.startActivity(intent);
      }
    }
    // Returning true for every URL means the WebView never navigates by itself. Pages load only
    // through the loadUrl call above, and schemes that no app resolves are dropped.
    return true;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    Logger.error("网络异常");
  }
}
