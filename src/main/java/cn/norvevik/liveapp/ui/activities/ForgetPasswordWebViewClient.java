/*
 * Watches navigation in the forgot-password web view: one login page URL closes the activity, and
 * a phone link opens the dialer and then closes it.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ForgetPasswordWebViewClient extends WebViewClient {
  final ForgetPasswordActivity activity;

  ForgetPasswordWebViewClient(ForgetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Matches are exact strings; any other URL, even with extra parameters, falls through, and
    // every branch still returns the default result.
    if (url.contentEquals("http://www.site.example/?showLoginBox=true")) activity.finish();
    else if (url.contentEquals("tel:4000000000#mp.weixin.qq.com") || url.contentEquals("tel:4000000000")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
      activity.finish();
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
}
