/*
 * Shows one scene album as a web page inside a WebView and routes the page's links and app events.
 * The album arrives as JSON in the launch intent, or from saved state, and is parsed in
 * onPostCreate; renderAlbum then loads its pageUrl. A WebViewClient sends tel, http and liveapp
 * links to the dialer, PreviewActivity or UriRoute, and a JavaScript bridge reports view size and
 * which share apps are installed. EventBus handlers, registered in onCreate and removed in
 * onDestroy, react to template, share, network and menu events. Most of these handlers act only
 * while the resumed flag is set. Leaving the foreground pauses the WebView and takes transient
 * audio focus; returning resumes the WebView and releases the focus.
 */
package cn.norvevik.liveapp.main.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.event.ShareResultEvent;
import cn.norvevik.liveapp.event.TemplateEvent;
import cn.norvevik.liveapp.event.TemplateItemEvent;
import cn.norvevik.liveapp.event.TemplateSelectEvent;
import cn.norvevik.liveapp.main.action.UninstalledHandler;
import cn.norvevik.liveapp.main.action.UriRoute;
import cn.norvevik.liveapp.main.action.ViewTemplateAction;
import cn.norvevik.liveapp.main.my.MoreMenuDialog;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.SceneAlbum;

import cn.norvevik.liveapp.Logger;

import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.InvocationTargetException;

/**
 * 场景专辑详情页.
 */
public class AlbumDetailActivity extends AppCompatActivity {

  /**
   * This key is used for both the launch intent extra and the saved-instance Bundle entry.
   */
  public static final String EXTRA_ALBUM_JSON = "extra_scene_album_json";
  public static final String EXTRA_MESSAGE_ID = "extra_message_id";

  @Bind(R.id.title) TextView titleView;
  @Bind(R.id.loading_view) View loadingView;
  @Bind(R.id.empty_view) TextView emptyView;
  @Bind(R.id.network_disabled_view) View networkDisabledView;
  @Bind(R.id.webView) WebView webView;
  @Bind(R.id.preview_make) View previewMakeButton;

  private MoreMenuDialog moreMenuDialog;

  private SceneAlbum album;
  private String messageId;
  /**
   * Set true in onResume and false in onPause; gates template selection, the more menu and reloads
   * triggered by events.
   */
  private boolean resumed;

  /**
   * currentUrl is the last finished page and scrollY the saved offset on the album page; together
   * they restore the album page's position after the user comes back from a link.
   */
  private String currentUrl;
  private int scrollY;

  /**
   * Static, so every instance requests and abandons focus with this same listener object.
   */
  static AudioManager.OnAudioFocusChangeListener audioFocusListener =
      new AlbumAudioFocusListener();
  private AudioManager audioManager;

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start this screen; startNewTask
   * below does not add it.
   */
  public static void start(Context context, String albumJson, String messageId) {
    Intent intent = new Intent(context, AlbumDetailActivity.class);
    intent.putExtra(EXTRA_ALBUM_JSON, albumJson);
    intent.putExtra(EXTRA_MESSAGE_ID, messageId);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void startNewTask(Context context, String albumJson, String messageId) {
    Intent intent = new Intent(context, AlbumDetailActivity.class);
    intent.putExtra(EXTRA_ALBUM_JSON, albumJson);
    intent.putExtra(EXTRA_MESSAGE_ID, messageId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album_detail);
    // Views must be bound before initViews, because initWebView configures the webView field
    // directly.
    ButterKnife.bind(this);

    de.greenrobot.event.EventBus.getDefault().register(this);

    initViews();
  }

  private void initViews() {
    Logger.e("initViews....");
    audioManager =
        (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    initWebView();
  }

  /**
   * WebView初始化.
   */
  @SuppressWarnings("deprecation") private void initWebView() {

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    // The wide viewport and overview mode are turned on only when AppUtil reports the device as
    // not compatible.
    if (!AppUtil.isDeviceCompatible()) {
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
    }
    String ua = settings.getUserAgentString();

    Logger.c("ua=" + ua);

    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    // With the cache cleared just below, the first load comes from the network and later loads can
    // reuse the cache.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setDomStorageEnabled(true);

    webView.clearCache(true);
    webView.clearHistory();
    webView.setInitialScale(39);
    webView.setWebChromeClient(new AlbumDetailWebChromeClient(this));
    webView.setWebViewClient(new AlbumWebViewClient());
    // Pages reach LiveAppJSBridge under the global name liveAppJSBridge; JavaScript must be
    // enabled, as set above, for this to work.
    webView.addJavascriptInterface(new LiveAppJSBridge(), "liveAppJSBridge");
  }

  private class AlbumWebViewClient extends WebViewClient {
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Logger.c("onPageStarted...");
      super.onPageStarted(view, url, favicon);
    }

    /**
     * The saved scrollY is reapplied only when the finished URL equals the album's pageUrl, so
     * other pages open at their own top.
     */
    @Override public void onPageFinished(WebView view, String url) {
      Logger.c("onPageFinished...");
      Logger.c("initUrl=" + album.pageUrl);
      currentUrl = url;
      if (EmptyChecks.isStringNotEmpty(album.pageUrl)) {
        if (album.pageUrl.equals(url) && webView != null) {
          webView.scrollTo(0, scrollY);
        }
      }

      super.onPageFinished(view, url);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.b("shouldOverrideUrlLoading-------->url=" + url);

      // The scroll offset is saved only when leaving the album page for a different URL. For
      // example, a link tapped at offset 800 stores 800, and onPageFinished scrolls back there
      // when pageUrl loads again.
      if (EmptyChecks.isStringNotEmpty(album.pageUrl) && !album.pageUrl.equals(url)
          && album.pageUrl.equals(currentUrl)) {
        int y = webView.getScrollY();
        scrollY = y;
      }

      // Returning true for the handled schemes keeps the WebView on the current page while the
      // dialer, PreviewActivity or a route takes over.
      if (url.startsWith("tel:")) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        startActivity(intent);
      } else if (url.startsWith("http:") || url.startsWith("https:")) {
        PreviewActivity.startWithAlbum(AlbumDetailActivity.this, url, album);
      } else if (url.startsWith("liveapp")) {
        UriRoute route = UriRoute.parse(Uri.parse(url));
        handleLiveappUrl(route);
      } else {
        // 其他协议交给WebView处理, about:blank 除外
        return url.startsWith("about:blank");
      }
      return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      Logger.e("errorCode:" + errorCode + " description:" + description + " failingUrl:"
          + failingUrl);
    }
  }

  /**
   * Each method returns an int rather than a boolean: 1 means yes and -1 means no.
   */
  @SuppressWarnings("unused") public final class LiveAppJSBridge {
    @JavascriptInterface public int viewPortWidth() {
      Logger.e("webView.getWidth()=" + webView.getWidth());
      return webView.getWidth();
    }

    @JavascriptInterface public int viewPortHeight() {
      Logger.e("webView.getHeight()=" + webView.getHeight());
      return webView.getHeight();
    }

    @JavascriptInterface public int isLiveapp() {
      return 1;
    }

    @JavascriptInterface public int isQQInstalled() {
      return ShareUtils.getInstance().isQQInstalled() ? 1 : -1;
    }

    @JavascriptInterface public int isQZoneInstalled() {
      return ShareUtils.getInstance().isQQInstalled() ? 1 : -1;
    }

    @JavascriptInterface public int isWechatInstalled() {
      return ShareUtils.getInstance().isWeChatInstalled() ? 1 : -1;
    }

    @JavascriptInterface public int isSinaInstalled() {
      return ShareUtils.getInstance().isWeiboInstalled() ? 1 : -1;
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The album is saved as JSON so that onPostCreate can rebuild it when the launch intent has
    // none.
    if (outState != null) {
      outState.putString(EXTRA_ALBUM_JSON, GsonUtils.toJson(album));
    }
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The intent extra wins; the saved Bundle is read only when the intent carried no album JSON.
    // If neither has one, album stays null and renderAlbum shows nothing.
    String json = null;
    if (EmptyChecks.isCharSequenceEmpty(json)) {
      json = getIntent().getStringExtra(EXTRA_ALBUM_JSON);
    }

    if (EmptyChecks.isCharSequenceEmpty(messageId)) {
      messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
    }

    if (savedInstanceState != null && EmptyChecks.isCharSequenceEmpty(json)) {
      json = savedInstanceState.getString(EXTRA_ALBUM_JSON);
    }
    if (EmptyChecks.isStringNotEmpty(json)) {
      album = GsonUtils.fromJson(json, SceneAlbum.class);
    }

    renderAlbum();
  }

  private void renderAlbum() {
    if (album != null) {
      titleView.setText(album.title);
    }
    // The page is loaded only when the album exists and has a non-empty pageUrl.
    if (album != null && EmptyChecks.isStringNotEmpty(album.pageUrl)) {
      webView.loadUrl(album.pageUrl);
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;

    // From API 11, WebView.onResume is called directly; on older platforms it is looked up and
    // invoked by reflection, and any failure is only printed.
    if (Build.VERSION.SDK_INT >= 11) {
      Logger.c("onResume...");
      webView.onResume();
    } else {
      try {
        Class.forName("android.webkit.WebView")
            .getMethod("onResume")
            .invoke(webView, (Object[]) null);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }

    // Releases the transient focus that onPause requested.
    audioManager.abandonAudioFocus(audioFocusListener);
  }

  @Override protected void onPause() {
    resumed = false;
    if (Build.VERSION.SDK_INT >= 11) {
      Logger.c("onPause...");
      webView.onPause();
    } else {
      try {
        Class.forName("android.webkit.WebView")
            .getMethod("onPause")
            .invoke(webView, (Object[]) null);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    super.onPause();

    // Requests transient music focus up to 10 times and stops at the first grant; if every request
    // is refused, the loop ends after the tenth try without holding focus.
    int count = 0;
    int audioResult;
    do {
      audioResult =
          audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      if (audioResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        Logger.c("I get Audio right: ");
        break;
      }
      count++;
    } while (count < 10);
  }

  @Override protected void onDestroy() {
    if (webView != null) {
      // Loading about:blank before destroy lets the current page unload first; the field is then
      // nulled, which the null checks in the WebViewClient callbacks and onBackPressed rely on.
      webView.loadUrl("about:blank");
      webView.removeAllViews();
      webView.destroy();
      webView = null;
      audioManager = null;
    }

    de.greenrobot.event.EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Ignored unless this screen is resumed. A selected template opens a preview together with the
   * album; otherwise the template is passed as JSON to MakerActivity.
   */
  public void onEventMainThread(TemplateSelectEvent event) {
    if (!resumed) {
      return;
    }
    if (event.template != null) {
      if (event.isSelected()) {
        PreviewActivity.start(this, event.template, album);
      } else {
        MakerActivity.start(this, GsonUtils.toJson(event.template));
      }
    } else {
      PromptView.showDefaultPrompt(this, AlbumDetailActivity.this.getString(
          R.string.prompt_template_is_not_exist));
    }
  }

  /**
   * Runs the chosen share or menu action. When the app is not visible and can handle that case,
   * onAppNotInstalled is called instead. With no template, the current album is passed, which the
   * WeChat dispatchers handle as a SceneAlbum.
   */
  public void onEventMainThread(TemplateItemEvent event) {
    Logger.e("SceneAlbumMenuOperateEvent...");
    if (event.app != null) {
      if (!event.visible && event.app instanceof UninstalledHandler) {
        ((UninstalledHandler) event.app).onAppNotInstalled(this, event.template);
      } else {
        if (event.template != null) {
          event.app.execute(this, event.template);
        } else {
          event.app.execute(this, album);
        }
      }
    }
  }

  /**
   * Hides the loading view either way. A non-null template replaces the current album, but the
   * WebView reloads only while resumed.
   */
  public void onEventMainThread(final TemplateEvent event) {
    Logger.e("SceneAlbumInfoGotEvent...");
    loadingView.setVisibility(View.GONE);
    if (event.template == null) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);

      album = event.template;
      if (resumed) {
        webView.loadUrl(album.pageUrl);
      }
    }
  }

  @SuppressWarnings("unused") public void onEventMainThread(ShareResultEvent event) {
    // Failed shares produce no prompt; only a success shows a message.
    if (event.success) {
      PromptView.showDefaultPrompt(this, getString(R.string.shared_success));
    }
  }

  public void onEventMainThread(NetworkStatusEvent event) {
    if (event.isOffline()) {
      networkDisabledView.setVisibility(View.GONE);
      webView.loadUrl(album.pageUrl);
    }
  }

  @OnClick(R.id.button_back) public void onBackClick(View view) {
    onBackPressed();
  }

  @OnClick(R.id.button_more) public void onMoreClick(View view) {
    // The menu opens only once an album is loaded and the screen is resumed. The dialog is created
    // once and then reused; dismiss before show resets a dialog that is already showing.
    if (album == null || !resumed) {
      return;
    }
    if (moreMenuDialog == null) {
      moreMenuDialog = new MoreMenuDialog(this);
    }
    if (moreMenuDialog != null) {
      moreMenuDialog.showTargetMenu(album);
      moreMenuDialog.dismiss();
      moreMenuDialog.show();
    }
  }

  @Override public void onBackPressed() {
    // Back from any page other than the album page returns to pageUrl with history cleared; only
    // on the album page itself, or before anything has loaded, does it leave the activity.
    if (webView != null && webView.getUrl() != null && !webView.getUrl().equals(album.pageUrl)) {
      webView.clearHistory();
      webView.clearCache(false);
      webView.loadUrl(album.pageUrl);
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 将结果交给SSO授权处理
    UMSsoHandler ssoHandler = ShareUtils.getInstance()
        .getUMSocialService().c().a(requestCode);
    // The result is forwarded only when the share service returns a handler for this request code.
    if (ssoHandler != null) {
      ssoHandler.a(requestCode, resultCode, data);
    }
  }

  /**
   * 处理 liveapp 协议的跳转.
   */
  private void handleLiveappUrl(UriRoute route) {
    // Invalid routes are dropped. A ViewTemplateAction with an id other than -1 loads that
    // template. With an id of -1, its non-empty url opens a preview instead. Any other action
    // executes itself.
    if (UriRoute.isValid(route)) {
      if (route.action instanceof ViewTemplateAction) {
        if (EmptyChecks.isStringNotEmpty(route.url)) {
          if (route.id != -1) {
            ((ViewTemplateAction) route.action).loadTemplate(route.id);
          } else {
            PreviewActivity.startWithAlbum(this, route.url, album);
          }
        }
      } else {
        route.execute();
      }
    }
  }
}
