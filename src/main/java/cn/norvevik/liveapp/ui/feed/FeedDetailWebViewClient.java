/*
 * Routes link clicks in the feed detail WebView by URL scheme and updates the owning activity as
 * pages load. Phone links open the dialer, web links load in place after hiding the bottom bar,
 * and links starting with liveapp are parsed into routes for the activity to handle. When a page
 * finishes, the toolbar shows the share title if one is set.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.main.action.UriRoute;

class FeedDetailWebViewClient extends WebViewClient {
  final FeedDetailActivity activity;

  FeedDetailWebViewClient(FeedDetailActivity activity) {

    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("tel:")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
      activity.startActivity(intent);
    } else if (url.startsWith("http:") || url.startsWith("https:")) {
      activity.hideBottomBar();
      view.loadUrl(url);
    } else if (url.startsWith("liveapp")) {
      UriRoute route = UriRoute.parse(Uri.parse(url));
      activity.handleUriRoute(route);
    } else {
      // Any other scheme falls through to the WebView's default handling, except about:blank,
      // which is consumed here.
      return url.startsWith("about:blank");
    }
    return true;
  }
    
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
	super.onPageStarted(view, url, favicon);
	// Runs at each page start to define a global JavaScript variable that the loaded page's
	// scripts can read.
	view.loadUrl("javascript:eval('var liveapp_longpage = 1;');");
 }
    
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // With no share model or an empty title, the current toolbar title is left unchanged.
    if(activity.shareModel != null && EmptyChecks.isStringNotEmpty(activity.shareModel.shareTitle)){
    // update toolbar title
        activity.titleView.setText(activity.shareModel.shareTitle);
    }
  }
}
