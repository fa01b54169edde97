/*
 * Finds a WebView with the R.id.webView id each time content is set. It configures that WebView
 * for wide-viewport pages with JavaScript and DOM storage enabled, no cache and an app-tagged
 * User-Agent. onDestroy tears the WebView down. LiveAppJSBridge defines JavascriptInterface
 * methods for page scripts that report the viewport size and whether sharing apps are installed,
 * returning 1 for yes and -1 for no.
 */
package cn.norvevik.liveapp.ui.base;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.share.ShareUtils;

/**
 * WebView容器
 * <p>使用时应该注意WebView使用的资源id应该设置为R.id.webView
 * </p>
 *
 */
public class BaseWebViewActivity extends AppCompatActivity {

  /**
   * webView的User-Agent后缀
   */
  private static final String USER_AGENT_SUFFIX = " liveapp_longpage/1";

  /**
   * web view
   */
  public WebView webView;

  @Override
  public void onContentChanged() {
    super.onContentChanged();

    // 获取其中的WebView
    if (findViewById(R.id.webView) != null) {
      // onContentChanged runs after each setContentView, so the settings are applied once the
      // layout holding the WebView exists.
      webView = (WebView) findViewById(R.id.webView);
      initWebSettings();
    }
  }


  protected void initWebSettings() {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(true); // support zoom
    settings.setDomStorageEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    // 在webView的User-Agent后追加应用标识
    settings.setUserAgentString(webView.getSettings().getUserAgentString() + USER_AGENT_SUFFIX);

    // Hides the on-screen zoom buttons while pinch zoom, enabled by setBuiltInZoomControls, stays
    // on.
    if (android.os.Build.VERSION.SDK_INT > 11) {
      settings.setDisplayZoomControls(false);
    }
    if (android.os.Build.VERSION.SDK_INT >= 19) {
      // Remote debugging is turned on only when the application flags mark the build as
      // debuggable.
      WebView.setWebContentsDebuggingEnabled(
          (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      // Loading a blank page first stops the current page before the view is destroyed.
      webView.loadUrl("about:blank");
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  public final class LiveAppJSBridge {


    @JavascriptInterface
    public int viewPortWidth() {
      Logger.e("webView.getWidth()=" + webView.getWidth());
      // Width of the WebView in pixels, not the width of the page content.
      return webView.getWidth();
    }

    @JavascriptInterface
    public int viewPortHeight() {
      Logger.e("webView.getHeight()=" + webView.getHeight());
      return webView.getHeight();
    }

    @JavascriptInterface
    public int isLiveapp() {
      // Always 1 when called from a page inside this container.
      return 1;
    }


    @JavascriptInterface
    public int isQQInstalled() {
      return ShareUtils.getInstance().isQQInstalled() ? 1 : -1;
    }


    @JavascriptInterface
    public int isQZoneInstalled() {
      return ShareUtils.getInstance().isQQInstalled() ? 1 : -1;
    }


    @JavascriptInterface
    public int isWechatInstalled() {
      return ShareUtils.getInstance().isWeChatInstalled() ? 1 : -1;
    }


    @JavascriptInterface
    public int isSinaInstalled() {
      return ShareUtils.getInstance().isWeiboInstalled() ? 1 : -1;
    }

  }

}
