/*
 * Shows one scene album on a screen whose banner image expands from a tapped thumbnail and whose
 * body is a web page. The album arrives as JSON in the launch intent or in saved state and is
 * parsed in onCreate. initViews then fills the titles and configures the WebView, while the hero
 * enter animation is posted to run after onCreate returns. Main-thread event-bus handlers react to
 * template selection, menu actions, loaded template data, share results and network changes. The
 * WebView client sends tapped links to the dialer, to previews or to in-app routes. Scroll, touch
 * and title-bar state live in package-private fields that listener classes in the same package
 * share, and back navigation returns the web view to the album page before it plays the exit
 * animation.
 */
package cn.norvevik.liveapp.main.album;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.library.utils.DeviceUtils;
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
import cn.norvevik.liveapp.main.album.transition.HeroAnimator;
import cn.norvevik.liveapp.main.album.transition.HeroAnimatorBuilder;
import cn.norvevik.liveapp.main.album.transition.HeroAnimatorFactory;
import cn.norvevik.liveapp.main.my.MoreMenuDialog;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.ui.widget.observableview.ObservableScrollListener;
import cn.norvevik.liveapp.ui.widget.observableview.ObservableScrollView;
import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.SceneAlbum;

import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;

/**
 * The onEventMainThread handlers run only while the activity is registered with the default
 * EventBus, which happens in onCreate and is undone in onDestroy.
 */
public class SceneAlbumDetailActivity extends AppCompatActivity {
    /**
     * Key for both the launch-intent extra and the saved-state entry; the value is the album
     * serialized by GsonUtils.
     */
    public static final String EXTRA_SCENE_ALBUM_JSON = "extra_scene_album_json";
    public boolean isDragging;
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.bannerTitle)
    TextView bannerTitle;
    @Bind(R.id.loading_view)
    View loadingView;
    @Bind(R.id.imageView)
    ImageView bannerView;
    @Bind(R.id.emptyView)
    TextView emptyView;
    @Bind(R.id.image_view_holder)
    View imageViewHolder;
    @Bind(R.id.network_disabled_view)
    View networkDisabledView;
    @Bind(R.id.content_container)
    TouchInterceptionFrameLayout contentLayout;
    @Bind(R.id.scrollView)
    ObservableScrollView scrollView;
    @Bind(R.id.titleHolder)
    View titleHolder;
    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.preview_make)
    View previewMakeButton;

    /**
     * Set only in startEnterAnimation, which runs from a posted runnable; startExitAnimation
     * relies on it being set.
     */
    private HeroAnimator heroTransition;
    /**
     * Latches to true once the exit animation starts, so repeated back presses do not start it
     * again.
     */
    private boolean isExiting;
    private SceneAlbum sceneAlbum;
    private MoreMenuDialog moreMenuDialog;

    /**
     * True between onResume and onPause. Template-select events and template reloads are ignored
     * while it is false.
     */
    private boolean isResumed;
    boolean isScrolling;

    boolean animateEnter = true;
    private ValueAnimator titleAnimator;

    /**
     * Attached to the enter background fade in startEnterAnimation.
     */
    private Animator.AnimatorListener titleAnimatorListener = new SceneAlbumDetailShowListener(this);

    int scrollOffset;
    int slideOffset;
    int bannerHeight;
    int headerSpace;
    /**
     * Banner height at a 640:480 ratio of the screen width, computed in onCreate; a 1080 px wide
     * screen gives 1080 * 480 / 640 = 810.
     */
    int imageHeight;

    float titleAlpha;
    boolean isTitleShown;

    private AudioManager audioManager;
    /**
     * URL of the last page that finished loading. shouldOverrideUrlLoading uses it to tell whether
     * navigation is leaving the album page.
     */
    private String currentUrl;
    /**
     * Scroll position saved when navigating away from the album page; onPageFinished restores it
     * when the album page loads again.
     */
    private int webScrollY;

    private ObservableScrollListener scrollCallbacks = new SceneAlbumDetailScrollListener(this);

    /**
     * Animates only when the scroll view has been translated. Over 300 ms it tweens the banner
     * holder from its current height back to imageHeight and the scroll translation back to 0,
     * both together. toHeight is handed to the height update listener.
     */
    private void resetLayout(int toHeight) {
        Logger.debug("resetLayout-->scrollView.getTranslationY()=" + scrollView.getTranslationY());
        if (scrollView.getTranslationY() != 0) {
            ValueAnimator animator = ValueAnimator.ofInt(imageViewHolder.getHeight(), imageHeight);
            animator.addUpdateListener(new BannerHeightUpdateListener(this, toHeight));

            ValueAnimator scrollAnimator = ValueAnimator.ofFloat(scrollView.getTranslationY(), 0);
            scrollAnimator.addUpdateListener(new ScrollTranslationUpdateListener(this));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, scrollAnimator);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }


    /**
     * Installed on contentLayout in initViews.
     */
    private TouchInterceptionFrameLayout.ScrollInterceptionListener interceptionListener = new SceneAlbumDetailTouchListener(this);


    /**
     * Launches the screen with the album as JSON and a hero transition starting from targetView.
     * targetView must be an ImageView and context an Activity, or the casts throw
     * ClassCastException. If the image's drawable is not a BitmapDrawable, the builder receives a
     * null bitmap.
     */
    public static void start2(Context context, SceneAlbum sceneAlbum, View targetView) {
        Intent intent = new Intent(context, SceneAlbumDetailActivity.class);
        intent.putExtra(EXTRA_SCENE_ALBUM_JSON, GsonUtils.toJson(sceneAlbum));

        Bitmap toBitmap = null;
        if (((ImageView) targetView).getDrawable() instanceof BitmapDrawable) {
            toBitmap = ((BitmapDrawable) ((ImageView) targetView).getDrawable()).getBitmap();
        }

        HeroAnimatorBuilder.from((Activity) context)
                .fromView(targetView)
                .withBitmap(toBitmap)
                .start(intent);
    }

    /**
     * Kept as raw JSON so it can be written to saved state unchanged.
     */
    private String sceneAlbumJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The window starts transparent; the enter animation separately animates a white
        // drawable's alpha from 0 to 255.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.activity_scene_album_detail);

        ButterKnife.bind(this);

        // The intent extra is read only if no JSON is held yet; a saved state, when present, then
        // overrides it.
        if (EmptyChecks.isCharSequenceEmpty(sceneAlbumJson)) sceneAlbumJson = getIntent().getStringExtra(EXTRA_SCENE_ALBUM_JSON);

        if (savedInstanceState != null) {
            sceneAlbumJson = savedInstanceState.getString(EXTRA_SCENE_ALBUM_JSON);
        }


        // With no JSON, sceneAlbum stays null and initViews finishes the activity.
        if (EmptyChecks.isStringNotEmpty(sceneAlbumJson)) {
            sceneAlbum = GsonUtils.fromJson(sceneAlbumJson, SceneAlbum.class);
        }

        imageHeight = DeviceUtils.getScreenWidth(this) * 480 / 640;


        // The holder may have no layout params yet; in that case new MATCH_PARENT params with the
        // computed height are created.
        ViewGroup.LayoutParams layoutParams = imageViewHolder.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        } else {
            layoutParams.height = imageHeight;
        }
        imageViewHolder.setLayoutParams(layoutParams);

        // Queued on the UI thread so the enter animation starts after onCreate returns; the saved
        // state is passed along to the hero animator's build.
        imageViewHolder.post(new EnterAnimationStarter(this, savedInstanceState));


        EventBus.getDefault().register(this);

        initViews();


    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // WebView.onResume is public API from level 11. Older versions reach it through
        // reflection, and any reflection failure is only logged.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            Logger.info("onResume...");
            webView.onResume();
        } else {
            try {
                Class.forName("android.webkit.WebView").getMethod("onResume", (Class<?>[]) null).invoke(webView, (Object[]) null);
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
        // Releases the focus that onPause requested with the same listener.
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    @Override
    protected void onPause() {
        isResumed = false;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            Logger.info("onPause...");
            webView.onPause();
        } else {
            try {
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class<?>[]) null).invoke(webView, (Object[]) null);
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

        // Try up to 10 times to take transient audio focus while paused
        int count = 0;
        // Requests transient focus on the music stream and retries until it is granted. After 10
        // refused attempts it returns without logging.
        while (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            if (++count >= 10){
                return;
            }
        }

        Logger.info("I get Audio right: ");


    }

    /**
     * Static, so the same listener object is passed to both the request and the abandon call;
     * AudioManager matches focus requests by listener.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new SceneAlbumDetailAudioFocusListener();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the raw JSON, not the parsed album, under the same key the intent uses.
        if (outState != null) {
            outState.putString(EXTRA_SCENE_ALBUM_JSON, sceneAlbumJson);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            sceneAlbumJson = savedInstanceState.getString(EXTRA_SCENE_ALBUM_JSON);

            // Parses only when onCreate left sceneAlbum null.
            if (EmptyChecks.isStringNotEmpty(sceneAlbumJson) && sceneAlbum == null) {
                sceneAlbum = GsonUtils.fromJson(sceneAlbumJson, SceneAlbum.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page and removes child views before destroying the WebView. Nulling
        // webView keeps this block from running twice.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            audioManager = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fades a white drawable from alpha 0 to 255 over 300 ms with titleAnimatorListener attached.
     * Meanwhile, the hero animator built from the launch intent animates into bannerView inside
     * imageViewHolder.
     */
    private void startEnterAnimation(Bundle savedInstanceState) {
        final ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);

        ValueAnimator colorAlphaAnimation = ValueAnimator.ofInt(0, 0xFF);
        colorAlphaAnimation.addUpdateListener(new EnterBackgroundUpdateListener(this, colorDrawable));
        colorAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        colorAlphaAnimation.setDuration(300);
        colorAlphaAnimation.addListener(titleAnimatorListener);
        colorAlphaAnimation.start();


        imageViewHolder.setBackgroundColor(Color.WHITE);
        heroTransition = HeroAnimatorFactory.fromIntent(getIntent())
                .toView(imageViewHolder)
                .toImage(bannerView)
                .interpolator(new AccelerateDecelerateInterpolator())
                .build(savedInstanceState);

    }

    private void initViews() {
        // finish() does not return here, so the listener setup below still runs. Only the titles
        // and WebView setup are skipped when there is no album.
        if (sceneAlbum == null) finish();
        Logger.error("initViews....");

        // Must be set before onResume, which calls abandonAudioFocus on it.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        contentLayout.setScrollInterceptionListener(interceptionListener);
        scrollView.setScrollViewCallbacks(scrollCallbacks);

        bannerTitle.setShadowLayer(1, 1, 1, getResources().getColor(R.color.black_40));

        if (sceneAlbum != null) {
            titleView.setText(sceneAlbum.title);
            bannerTitle.setText(sceneAlbum.title);
            // Queued on titleView, so the title layout work runs later on the UI thread.
            postTitleLayout();

            // The page is not loaded here; updateNetworkState and the event handlers call loadUrl.
            setupWebView();
        }
    }


    private void postTitleLayout() {
        titleView.post(new TitleLayoutRunnable(this));
    }

    /**
     * Enables JavaScript, which the liveAppJSBridge object registered at the end needs. The cache
     * mode prefers cached content, yet the cache and history are cleared right after it is set.
     */
    private void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        // Wide viewport and overview mode are turned on only for devices that AppUtil reports as
        // not compatible.
        if (!AppUtil.isDeviceCompatible()) {
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
        }

        Logger.info("ua=" + ws.getUserAgentString());
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();


        // setInitialScale takes a percentage, so pages start at 39% zoom.
        webView.setInitialScale(39);


        webView.setWebChromeClient(new SceneAlbumDetailWebChromeClient(this));
        webView.setWebViewClient(new AlbumWebViewClient());
        // Exposes LiveAppJSBridge to page script as liveAppJSBridge. On API 17 and later, only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new LiveAppJSBridge(), "liveAppJSBridge");
    }


    /**
     * When online, it hides the offline view, shows the banner and web view, and loads the album
     * page, which needs sceneAlbum to be non-null. When offline, it shows the offline view and
     * fades the banner holder to alpha 0 over 200 ms.
     */
    final void updateNetworkState(boolean networkState) {
        if (networkState) {
            networkDisabledView.setVisibility(View.GONE);
            imageViewHolder.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            Logger.info("url=" + sceneAlbum.pageUrl);

            webView.loadUrl(sceneAlbum.pageUrl);
        } else {
            networkDisabledView.setVisibility(View.VISIBLE);

            imageViewHolder.animate()
                    .alpha(0)
                    .setDuration(200)
                    .setListener(new ImageHolderHideListener(this)).start();
        }
    }


    /**
     * Ignored unless the activity is resumed. A selected template opens a preview with the album,
     * an unselected one opens the maker with the template JSON, and a null template shows a
     * prompt.
     */
    public void onEventMainThread(TemplateSelectEvent event) {
        if (isResumed) {
            if (event.template != null) {
                if (event.isSelected()) {
                    PreviewActivity.start(SceneAlbumDetailActivity.this, event.template, sceneAlbum);
                } else {
                    MakerActivity.start(SceneAlbumDetailActivity.this, GsonUtils.toJson(event.template));
                }
            } else {
                PromptView.showDefaultPrompt(this, getString(R.string.prompt_template_is_not_exist));
            }
        }
    }


    /**
     * Dispatch order: a hidden item whose app is an UninstalledHandler gets the template.
     * Otherwise the app gets the template if there is one, else the whole album. A null app does
     * nothing.
     */
    public void onEventMainThread(TemplateItemEvent event) {
        Logger.error("SceneAlbumMenuOperateEvent...");
        if (event.app != null) {
            if (!event.visible && event.app instanceof UninstalledHandler) {
                ((UninstalledHandler) event.app).execute(this, event.template);
            } else if (event.template != null) {
                event.app.execute(this, event.template);
            } else {
                event.app.execute(this, sceneAlbum);
            }
        }
    }

    /**
     * Hides the loading view either way. A null template shows the empty view; otherwise it
     * replaces sceneAlbum and reloads the page only while resumed.
     */
    public void onEventMainThread(TemplateEvent event) {
        Logger.error("SceneAlbumInfoGotEvent...");
        loadingView.setVisibility(View.GONE);

        if (event.template == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            this.sceneAlbum = event.template;
            if (isResumed) webView.loadUrl(sceneAlbum.pageUrl);
        }
    }

    public void onEventMainThread(ShareResultEvent event) {
        if (event.success) {
            PromptView.showDefaultPrompt(this, getString(R.string.shared_success));
        } else {
            // On failure the prompt shows the event's own message text.
            PromptView.showDefaultPrompt(this, event.message);
        }
    }


    /**
     * When the event's isOffline returns true, hides the offline view and reloads the album page.
     */
    public void onEventMainThread(NetworkStatusEvent event) {
        if (event.isOffline()) {
            networkDisabledView.setVisibility(View.GONE);
            webView.loadUrl(sceneAlbum.pageUrl);
        }
    }

    @OnClick(R.id.button_back)
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Does nothing without an album. The dialog is created once and reused; after its menu is set
     * for the current album, it is dismissed and shown again.
     */
    @OnClick(R.id.button_more)
    public void onMoreClick(View view) {
        if (sceneAlbum != null) {
            if (moreMenuDialog == null)
                moreMenuDialog = new MoreMenuDialog(this);
            if (moreMenuDialog != null) {
                moreMenuDialog.showTargetMenu(sceneAlbum);
                moreMenuDialog.dismiss();
                moreMenuDialog.show();
            }
        }
    }

    /**
     * When the web view has navigated away from the album page, back clears history and the
     * in-memory cache (disk files are kept) and reloads the album page instead of leaving. Only on
     * the album page, or with no URL, does the exit animation start. Needs sceneAlbum set.
     */
    @Override
    public void onBackPressed() {
        if (webView != null &&
                webView.getUrl() != null &&
                !webView.getUrl().equals(sceneAlbum.pageUrl)) {

            webView.clearHistory();
            webView.clearCache(false);

            webView.loadUrl(sceneAlbum.pageUrl);

        } else {
            startExitAnimation();
        }
    }

    /**
     * Builds a linear fade of a white drawable from 255 to 0 and passes it to
     * heroTransition.animateExit. The isExiting latch makes later calls no-ops.
     */
    private void startExitAnimation() {
        if (!isExiting) {
            final ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);

            final ValueAnimator colorAlphaAnimation = ValueAnimator.ofInt(0xFF, 0);
            colorAlphaAnimation.addUpdateListener(new ContentFadeUpdateListener(this, colorDrawable));
            colorAlphaAnimation.setInterpolator(new LinearInterpolator());

            heroTransition.animateExit(this, colorAlphaAnimation);
            isExiting = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share service's SSO handler for this request code, if one is
        // returned.
        UMSsoHandler handler = ShareUtils.getInstance().getUMSocialService().c().a(requestCode);
        if (handler != null) handler.a(requestCode, resultCode, data);
    }

    /**
     * Guarded by isTitleShown, which this method does not change itself. It fades the bar
     * background from 0 to 255 and swaps the text at once: title visible, banner title hidden.
     */
    public void showTitleBar() {
        if (!isTitleShown) {
            animateTitleBar(new SceneAlbumDetailExpandedListener(this), 0, 0xff);
            titleView.setAlpha(1);
            bannerTitle.setAlpha(0);
        }
    }

    /**
     * Mirror of showTitleBar: fades the bar background from 255 to 0 and makes the banner title
     * visible again.
     */
    public void hideTitleBar() {
        if (isTitleShown) {
            animateTitleBar(new SceneAlbumDetailCollapsedListener(this), 0xff, 0);
            titleView.setAlpha(0);
            bannerTitle.setAlpha(1);
        }
    }

    /**
     * Cancels a running title animation first, so two animators do not drive the bar at once.
     * values are the start and end alpha, for example 0 then 0xff for showing.
     */
    private void animateTitleBar(Animator.AnimatorListener listener, int... values) {
        final ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.bg_title_bar));

        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.cancel();
        }

        titleAnimator = ValueAnimator.ofInt(values);
        titleAnimator.addUpdateListener(new TitleFadeUpdateListener(this, colorDrawable));
        titleAnimator.setInterpolator(new DecelerateInterpolator());
        titleAnimator.setDuration(300);
        titleAnimator.addListener(listener);
        titleAnimator.start();
    }


    /**
     * For a valid route, a ViewTemplateAction with a URL loads the template by id, or previews the
     * URL with the album when id is -1. A ViewTemplateAction with an empty URL does nothing, and
     * any other action executes itself.
     */
    private void handleAction(UriRoute route) {
        if (UriRoute.isValid(route)) {
            if (route.action instanceof ViewTemplateAction) {
                if (EmptyChecks.isStringNotEmpty(route.url)) {
                    if (route.id != -1) {
                        ((ViewTemplateAction) route.action).loadTemplate(route.id);
                    } else {
                        PreviewActivity.startWithAlbum(SceneAlbumDetailActivity.this, route.url, sceneAlbum);
                    }
                }
            } else {
                route.execute();
            }
        }
    }

    private class AlbumWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("onPageStarted...");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("onPageFinished...");
            Logger.info("initUrl=" + sceneAlbum.pageUrl);
            currentUrl = url;
            // Restores the saved scroll only when the finished URL is exactly the album page.
            if (EmptyChecks.isStringNotEmpty(sceneAlbum.pageUrl) &&
                    sceneAlbum.pageUrl.equals(url) &&
                    webView != null) {
                webView.scrollTo(0, webScrollY);
            }
            super.onPageFinished(view, url);
        }

        /**
         * Saves the scroll position only when navigation leaves the album page for another URL.
         * tel: opens the dialer, http and https open a preview, and liveapp URIs go through
         * UriRoute; all three return true, so the WebView does not load them itself. Any other URL
         * returns url.startsWith("about:blank"): true blocks the load, and false lets the WebView
         * load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.verbose("shouldOverrideUrlLoading-------->url=" + url);
            if (EmptyChecks.isStringNotEmpty(sceneAlbum.pageUrl) &&
                    !sceneAlbum.pageUrl.equals(url) &&
                    sceneAlbum.pageUrl.equals(currentUrl)) {
                webScrollY = webView.getScrollY();
            }
            if (url.startsWith("tel:")) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);

            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                PreviewActivity.startWithAlbum(SceneAlbumDetailActivity.this, url, sceneAlbum);

            } else if (url.startsWith("liveapp")) {
                UriRoute route = UriRoute.parse(Uri.parse(url));
                handleAction(route);
            } else {
                return url.startsWith("about:blank");
            }

            return true;
        }

        /**
         * Errors are only logged; no error view is shown.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("errorCode:" + errorCode +
                    " description:" + description +
                    " failingUrl:" + failingUrl);
        }
    }

    /**
     * Called from page script on a WebView background thread, not the UI thread. The install
     * checks return ints instead of booleans: 1 for yes and -1 for no.
     */
    public final class LiveAppJSBridge {

        @android.webkit.JavascriptInterface
        public int viewPortWidth() {
            Logger.error("webView.getWidth()=" + webView.getWidth());
            return webView.getWidth();
        }

        @android.webkit.JavascriptInterface
        public int viewPortHeight() {
            Logger.error("webView.getHeight()=" + webView.getHeight());
            return webView.getHeight();
        }

        @android.webkit.JavascriptInterface
        public int isLiveapp() {
            return 1;
        }

        @android.webkit.JavascriptInterface
        public int isQQInstalled() {
            return ShareUtils.getInstance().isQQInstalled() ? 1 : -1;
        }

        @android.webkit.JavascriptInterface
        public int isQZoneInstalled() {
            return ShareUtils.getInstance().isQQInstalled() ? 1 : -1;
        }

        @android.webkit.JavascriptInterface
        public int isWechatInstalled() {
            return ShareUtils.getInstance().isWeChatInstalled() ? 1 : -1;
        }

        @android.webkit.JavascriptInterface
        public int isSinaInstalled() {
            return ShareUtils.getInstance().isWeiboInstalled() ? 1 : -1;
        }

    }

}
