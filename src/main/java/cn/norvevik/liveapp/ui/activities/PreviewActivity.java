/*
 * Shows a scene, template, album page or shared page in a WebView that it builds in code, and lets
 * the user open the editor or a menu of scene actions. Static starters put a Gson-serialized
 * Template, SceneAlbum or ShareModel and a preview type into the Intent. onCreate binds the views,
 * builds the WebView, then initData decodes the extras, picks the URL, title and button
 * visibility, and loads the page. EventBus events drive preload completion and menu-action
 * results, which may retitle the page, open MainActivity or finish. Back reloads the starting page
 * when the WebView has left it.
 */
package cn.norvevik.liveapp.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.event.AppVisibilityEvent;
import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.main.action.OfflineSceneAction;
import cn.norvevik.liveapp.main.action.OpenMakerAction;
import cn.norvevik.liveapp.main.action.SceneActionListener;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.main.action.UninstalledHandler;
import cn.norvevik.liveapp.main.my.MoreMenuDialog;
import cn.norvevik.liveapp.make.LongPageMakerActivity;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.preload.PreloadEvent;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.widget.ProgressTextView;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.liveapp.ui.widget.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.entity.ShareModel;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import cn.norvevik.liveapp.Logger;

/**
 * an activity for preview scene
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * Preview types stored under EXTRA_PREVIEW_TYPE; they choose the loaded URL, the menu content,
     * whether the make button shows and what back and make do.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_TEMPLATE_URL = 1;
    public static final int TYPE_LONG_PAGE = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_APP = 4;
    public static final int TYPE_SHARE = 5;
    public static final String EXTRA_SCENE_OR_TEMPLATE = "extra_my_scene_or_template";
    public static final String EXTRA_PREVIEW_TYPE = "extra_preview_type";
    public static final String EXTRA_APP_ID = "extra_app_id";
    public static final String ACTION_PREVIEW = "cn.norvevik.liveapp.preview";
    /**
     * Optional explicit URL; initData falls back to the scene's url or the album's pageUrl when it
     * is empty.
     */
    private static final String EXTRA_WEB_URL = "extra_web_url";
    /**
     * Appended to the WebView's default user agent in initWebView; the leading space keeps it a
     * separate token.
     */
    public static final String USER_AGENT_SUFFIX = " liveapp_longpage/1";
    private static final String EXTRA_SCENE_ALBUM = "extra_scene_album";
    private static final String EXTRA_SHARE_MODEL = "extra_share_model";
    /**
     * Static, so the same listener object is passed to requestAudioFocus in onPause and to
     * abandonAudioFocus in onResume; the AudioManager matches those calls by listener.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusChangeListener();
    @Bind(R.id.bt_menu)
    ImageButton menuBtn;
    @Bind(R.id.preview_make)
    ImageButton previewMake;
    @Bind(R.id.progress)
    ProgressTextView progressTextView;
    /**
     * Created in initWebView rather than bound from the layout, then added to webview_ll;
     * onDestroy removes and destroys it.
     */
    WebView webView;
    @Bind(R.id.prompt_layout)
    View promptLayout;
    @Bind(R.id.textTitle)
    View titleBar;
    @Bind(R.id.title_name)
    TextView titleName;
    Animation vibrationAnimation;
    /**
     * Parsed as MyScene from the JSON extra even when a Template was serialized, or looked up for
     * TYPE_APP; it stays null when neither source provides one.
     */
    MyScene scene;
    int previewType = TYPE_DEFAULT;
    private SceneAlbum album;
    private ShareModel shareModel;
    private MoreMenuDialog moreMenuDialog;
    @Bind(R.id.preview_webview_ll)
    LinearLayout webview_ll;
    private LoadDialog loadDialog;
    private String webUrl;
    private AudioManager audioManager;

    /**
     * Builds an Intent addressed by action only, with no target class, carrying the template JSON
     * and TYPE_DEFAULT; the caller resolves and starts it.
     */
    public static Intent createIntent(Template template) {
        Intent intent = new Intent();
        intent.setAction(PreviewActivity.ACTION_PREVIEW);
        intent.putExtra(PreviewActivity.EXTRA_SCENE_OR_TEMPLATE, GsonUtils.toJson(template, Template.class));
        intent.putExtra(PreviewActivity.EXTRA_PREVIEW_TYPE, PreviewActivity.TYPE_DEFAULT);
        return intent;
    }

    /**
     * Sends the template and album as separate JSON extras with TYPE_ALBUM; initData parses the
     * template extra as a MyScene, and Gson fills the fields by matching names.
     */
    public static void start(Context context, Template myScene, SceneAlbum album) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.setAction(ACTION_PREVIEW);
        intent.putExtra(EXTRA_SCENE_OR_TEMPLATE, GsonUtils.toJson(myScene, Template.class));
        intent.putExtra(EXTRA_SCENE_ALBUM, GsonUtils.toJson(album, SceneAlbum.class));
        intent.putExtra(EXTRA_PREVIEW_TYPE, TYPE_ALBUM);
        context.startActivity(intent);
    }

    /**
     * With no scene extra, scene stays null, so initData takes the album branch, loadUrl falls
     * back to webUrl, and the make button is hidden.
     */
    public static void startWithAlbum(Context context, String webUrl, SceneAlbum album) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.setAction(ACTION_PREVIEW);
        intent.putExtra(EXTRA_WEB_URL, webUrl);
        intent.putExtra(EXTRA_SCENE_ALBUM, GsonUtils.toJson(album, SceneAlbum.class));
        intent.putExtra(EXTRA_PREVIEW_TYPE, TYPE_ALBUM);
        context.startActivity(intent);
    }

    /**
     * Takes an already serialized scene string, so the caller chooses both the JSON and the
     * preview type.
     */
    public static void startWithType(Context context, String myScene, int type) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.setAction(ACTION_PREVIEW);
        intent.putExtra(EXTRA_SCENE_OR_TEMPLATE, myScene);
        intent.putExtra(EXTRA_PREVIEW_TYPE, type);
        context.startActivity(intent);
    }

    public static void startWithScene(Context context, Template template) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.setAction(ACTION_PREVIEW);
        intent.putExtra(EXTRA_SCENE_OR_TEMPLATE, GsonUtils.toJson(template));
        intent.putExtra(EXTRA_PREVIEW_TYPE, TYPE_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * Share previews carry a URL and a ShareModel; the menu then offers sharing and the title
     * comes from shareTitle.
     */
    public static void startWithShare(Context context, String webUrl, ShareModel shareModel) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.setAction(ACTION_PREVIEW);
        intent.putExtra(EXTRA_WEB_URL, webUrl);
        intent.putExtra(EXTRA_SHARE_MODEL, GsonUtils.toJson(shareModel));
        intent.putExtra(EXTRA_PREVIEW_TYPE, TYPE_SHARE);
        context.startActivity(intent);
    }

    /**
     * create an intent to preview the app with the given id
     */
    public static Intent createAppIntent(Context context, int appId, int previewType) {
        // Carries only the app id; for TYPE_APP, initData looks the scene up from the current
        // user's id and this app id.
        return new Intent(context, PreviewActivity.class).setAction(ACTION_PREVIEW)
                .putExtra(PreviewActivity.EXTRA_APP_ID, appId).putExtra(EXTRA_PREVIEW_TYPE, previewType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        // initWebView must run before initData, because initData ends by calling loadUrl on the
        // WebView it creates.
        initWebView();
        initData();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Registered last, so the event handlers only run once scene and previewType have been
        // set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only on a fresh start, so a restore after rotation does not repeat the offline toast.
        if (savedInstanceState == null && !NetWorkUtils.isNetworkConnected(this)) {
            PromptView.showToast(this, getString(R.string.prompt_network_not_connected));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        audioManager = null;
        super.onDestroy();
        // Detaches the WebView from its container before destroying it.
        webview_ll.removeAllViews();
        webView.destroy();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // WebView.onPause is public only from API 11, hence the version check and the NewApi
        // suppression.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
        webView.stopLoading();
        // Makes up to 10 requests for transient focus and stops at the first
        // AUDIOFOCUS_REQUEST_GRANTED; if none is granted, the loop ends with i at 10 and nothing
        // else happens.
        int i = 0;
        do {
            if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.info("I get Audio right: ");
                break;
            }
            i++;
        } while (i < 10);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
        // Reloads on every resume, including the first one after onCreate; with LOAD_NO_CACHE the
        // page is fetched again.
        webView.reload();
        // Gives back the focus taken in onPause.
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    @OnClick(R.id.bt_return)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.bt_menu)
    public void clickMenu() {
        // Hides the first-time prompt once the user has opened the menu.
        promptLayout.setVisibility(View.GONE);
        showMoreMenu();
    }

    /**
     * click event of the make button
     */
    @OnClick(R.id.preview_make)
    public void clickMake() {
        PreloadManager manager = PreloadManager.getInstance();
        // Default previews need the maker resources preloaded. If they are missing, startPreload
        // begins the download, and the PreloadEvent handler opens the maker when a matching done
        // event arrives.
        if (previewType == TYPE_DEFAULT) {
            if (manager.isDownloaded(scene.appId)) {
                openMaker();
            } else {
                manager.startPreload(GsonUtils.toJson(scene), scene.appId);
            }
        } else if (previewType == TYPE_LONG_PAGE) {
            // Long pages use their own maker; 0 is passed when no scene is known.
            LongPageMakerActivity.start(this, scene != null ? scene.appId : 0);
        } else {
            openMaker();
        }
    }

    public void onEventMainThread(PreloadEvent event) {
        // Ignores progress events, and events for other pages, by comparing pageId with the
        // scene's appId.
        if (event.done && scene != null && event.pageId == scene.appId) {
            progressTextView.setVisibility(View.GONE);
            openMaker();
        }
    }

    /**
     * An app reported as not visible that handles the uninstalled case gets onAppNotInstalled.
     * Otherwise the action runs if a model is attached, and events without an app are ignored.
     */
    public void onEventMainThread(AppVisibilityEvent event) {
        if (event.app != null) {
            if (!event.visible && (event.app instanceof UninstalledHandler)) {
                ((UninstalledHandler) event.app).onAppNotInstalled(this, event.model);
            } else if (event.model != null) {
                event.app.execute(this, event.model);
            }
        }
    }

    public void onEventMainThread(AppSelectEvent event) {
        // Runs before the filter, so the loader shown by the SelectionEvent handler closes even
        // for events about other scenes.
        hideLoading();
        if (event.app != null && event.model != null && scene != null && event.model.appId == scene.appId) {
            if (event.selected) {
                if (event.app instanceof SceneActionListener) {
                    ((SceneActionListener) event.app).onSuccess(this, event.model);
                }
                // A successful settings change copies the edited fields into the local scene, sets
                // state to 1 and refreshes the title.
                if (event.app instanceof SceneSettingAction) {
                    scene.state = 1;
                    scene.title = event.model.title;
                    scene.desc = event.model.desc;
                    scene.logo = event.model.logo;
                    scene.isShowComment = event.model.isShowComment;
                    titleName.setText(scene.title);
                } else if (event.app instanceof OfflineSceneAction) {
                    // After the scene is taken offline, the preview no longer applies, so it opens
                    // MainActivity.createIntent(this, 2) and finishes.
                    startActivity(MainActivity.createIntent(this, 2));
                    finish();
                } else if (event.app instanceof DeleteSceneAction) {
                    PromptView.showToastWithFlag(this, getString(R.string.prompt_delete_my_scene_success), true);
                    startActivity(MainActivity.createIntent(this, 2));
                    finish();
                }
            } else if (event.app instanceof SceneActionListener) {
                ((SceneActionListener) event.app).onFailure(this, event.model);
            }
        }
    }

    public void onEventMainThread(SelectionEvent event) {
        // Only selections for the previewed scene, with both an app and a model, are handled.
        if (event.selected && event.app != null && event.model != null && scene != null && event.model.appId == scene.appId) {
            if (!event.enabled && (event.app instanceof UninstalledHandler)) {
                ((UninstalledHandler) event.app).onAppNotInstalled(this, event.model);
            } else if (event.app instanceof DeleteSceneAction) {
                String message = getString(R.string.alert_delete_my_scene);
                // The long-page wording is used when previewType is TYPE_LONG_PAGE or the model's
                // sceneType is 2.
                if (previewType == PreviewActivity.TYPE_LONG_PAGE || event.model.sceneType == 2) {
                    message = getString(R.string.alert_delete_my_long_web_page);
                }
                // Deletion waits for confirmation; PreviewDialogConfirmListener receives the event
                // and acts on it if the user agrees.
                ConfirmDialog.create(this).setButtons(getString(R.string.no), getString(R.string.yes))
                        .setOnConfirmListener(new PreviewDialogConfirmListener(this, event))
                        .showMessage(message);
            } else {
                // A loader is shown only for actions that report back; the AppSelectEvent handler
                // hides it.
                if (event.app.hasCallback()) {
                    showLoading();
                }
                event.app.execute(this, event.model);
                // Opening the maker replaces the preview, so this activity finishes after the
                // action starts it.
                if (event.app instanceof OpenMakerAction) {
                    finish();
                }
            }
        }
    }

    /**
     * Each call replaces the stored dialog, and hideLoading dismisses only the latest one.
     */
    final void showLoading() {
        loadDialog = LoadDialog.showLoading(this);
    }

    private void hideLoading() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    public void openMaker() {
        Intent intent;
        // Scenes owned by a user (userId > 0) open the maker for their app id with -1 as the
        // second argument; every other case passes only the scene JSON.
        if (scene != null && scene.userId > 0) {
            intent = MakerActivity.createIntentForApp(GsonUtils.toJson(scene), -1L, scene.appId);
        } else if (previewType == TYPE_DEFAULT) {
            intent = MakerActivity.createIntentForData(GsonUtils.toJson(scene));
        } else {
            intent = MakerActivity.createIntentForData(GsonUtils.toJson(scene));
        }
        intent.setClass(this, MakerActivity.class);
        // Starts the maker, closes the preview, then logs the click to analytics.
        startActivity(intent);
        finish();
        MobclickAgent.onEvent(this, "preview_make_click");
    }

    private void initWebView() {
        // Holds the application context rather than this activity.
        webView = new WebView(getApplicationContext());
        webView.setFitsSystemWindows(true);
        // A software layer turns off hardware acceleration for this view only.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new PreviewWebChromeClient(this));
        // Exposes LiveAppJSBridge to page scripts as the global object liveAppJSBridge.
        webView.addJavascriptInterface(new LiveAppJSBridge(), "liveAppJSBridge");
        webView.setWebViewClient(new PreviewWebViewClient(this));
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // Reads the default user agent before it is changed, so the suffix is added to the
        // platform string only once.
        String userAgentInfo = webView.getSettings().getUserAgentString();
        Logger.info("userAgentInfo=" + userAgentInfo);
        webview_ll.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(userAgentInfo + USER_AGENT_SUFFIX);
        // On devices AppUtil reports as incompatible, the page's viewport width is honored and the
        // page is zoomed out to fit the screen.
        if (!AppUtil.isDeviceCompatible()) {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Starts the make button's animation here, even if initData later hides the button.
        vibrationAnimation = AnimationUtils.loadAnimation(this, R.anim.app_make_vibration);
        previewMake.startAnimation(vibrationAnimation);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra(EXTRA_WEB_URL);
            String templateJson = intent.getStringExtra(EXTRA_SCENE_OR_TEMPLATE);
            Logger.info("templateJson=" + templateJson);
            if (EmptyChecks.isStringNotEmpty(templateJson)) {
                // Whatever JSON was sent, including a serialized Template, is parsed as a MyScene.
                scene = GsonUtils.fromJson(templateJson, MyScene.class);
            }
            previewType = intent.getIntExtra(EXTRA_PREVIEW_TYPE, TYPE_DEFAULT);
            // For TYPE_APP, any app id other than -1 replaces the JSON scene with the current
            // user's stored scene for that app.
            if (previewType == TYPE_APP) {
                int appId = intent.getIntExtra(EXTRA_APP_ID, -1);
                if (appId != -1) {
                    Logger.info("appId=" + appId);
                    scene = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), appId);
                }
            }
            if (previewType == TYPE_ALBUM) {
                String albumJson = intent.getStringExtra(EXTRA_SCENE_ALBUM);
                if (EmptyChecks.isStringNotEmpty(albumJson)) {
                    album = GsonUtils.fromJson(albumJson, SceneAlbum.class);
                }
            }
            if (previewType == TYPE_SHARE) {
                String shareJson = intent.getStringExtra(EXTRA_SHARE_MODEL);
                if (EmptyChecks.isStringNotEmpty(shareJson)) {
                    shareModel = GsonUtils.fromJson(shareJson, ShareModel.class);
                }
            }
            webUrl = intent.getStringExtra(EXTRA_WEB_URL);
        }
        // Picks the fallback URL and menu visibility in priority order: user-owned scene, then
        // album, then share model. A scene with userId 0 or less and no album or share gets no
        // menu. Example: startWithAlbum leaves scene null, so the album branch keeps the passed
        // URL and shows the menu.
        if (scene != null && scene.userId > 0) {
            if (EmptyChecks.isCharSequenceEmpty(webUrl)) {
                webUrl = scene.url;
            }
            menuBtn.setVisibility(View.VISIBLE);
        } else if (album != null) {
            if (EmptyChecks.isCharSequenceEmpty(webUrl)) {
                webUrl = album.pageUrl;
            }
            menuBtn.setVisibility(View.VISIBLE);
        } else if (shareModel != null) {
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            menuBtn.setVisibility(View.GONE);
        }
        Logger.info("shouldHideMakeButton()=" + shouldHideMakeButton());
        if (shouldHideMakeButton()) {
            previewMake.setVisibility(View.GONE);
        }
        // loadUrl uses the scene's URLs whenever a scene exists, so webUrl only loads when scene
        // is null.
        loadUrl();

        // The title comes from the album first, then the share model, then the scene.
        if (album != null) {
            titleName.setText(album.title);
        } else if (shareModel != null) {
            titleName.setText(shareModel.shareTitle);
        } else if (scene != null) {
            titleName.setText(scene.title);
        }

        if (scene != null) {
            progressTextView.setTemplateId(scene.appId);
        }
        // The prompt shows only once: the preference is cleared as soon as it is shown for a
        // TYPE_APP preview.
        if (AppInfoPrefs.getInstance().isFirstCreateScene() && previewType == PreviewActivity.TYPE_APP) {
            promptLayout.setVisibility(View.VISIBLE);
            AppInfoPrefs.getInstance().setFirstCreateScene(false);
            promptLayout.setOnClickListener(new PreviewPromptCloseListener(this));
        }
    }

    private void loadUrl() {
        if (scene != null) {
            Logger.info("app url: " + scene.url);
            // Template-URL previews show preUrl; every other type with a scene shows url.
            if (previewType == TYPE_TEMPLATE_URL) {
                webView.loadUrl(scene.preUrl);
            } else {
                webView.loadUrl(scene.url);
            }
        } else if (webUrl != null) {
            webView.loadUrl(webUrl);
        }
    }

    /**
     * @return true if the make button should be hidden
     */
    final boolean shouldHideMakeButton() {
        // Hidden for long pages and when there is no scene. For TEMPLATE_URL or APP it is also
        // hidden when createBy is 1. Example: TYPE_APP with createBy 1 is hidden, while
        // TYPE_DEFAULT with createBy 1 is shown.
        return previewType == TYPE_LONG_PAGE || scene == null
                || (previewType != TYPE_DEFAULT && previewType != TYPE_ALBUM
                && previewType != TYPE_SHARE && scene.createBy == 1);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // When the page has moved off the scene URLs or the initial webUrl and has history, back
        // reloads the starting page and clears the history instead of leaving.
        if ((isOnExternalPage() || isWebUrlChanged()) && webView.canGoBack()) {
            loadUrl();
            webView.clearHistory();
        } else {
            // App previews go to MainActivity instead of the previous screen, and this activity is
            // not finished here.
            if (previewType == PreviewActivity.TYPE_APP) {
                startActivity(MainActivity.createIntent(PreviewActivity.this, 2));
            } else {
                super.onBackPressed();
            }
        }
    }

    private boolean isWebUrlChanged() {
        // True when a non-empty webUrl differs from the page now shown, for example after the user
        // follows a link.
        return webView != null && EmptyChecks.isStringNotEmpty(webUrl) && !webUrl.equals(webView.getUrl());
    }

    private boolean isOnExternalPage() {
        // Counts as external only with a scene, a network connection and a current URL that
        // matches neither preUrl nor url, so offline it is always false.
        return webView != null && scene != null && NetWorkUtils.isNetworkConnected(getApplicationContext())
                && webView.getUrl() != null && !webView.getUrl().equals(scene.preUrl)
                && !webView.getUrl().equals(scene.url);
    }


    private void showMoreMenu() {
        // One dialog is reused: it is dismissed, refilled for the current preview type, retitled
        // and shown again.
        if (moreMenuDialog == null) {
            moreMenuDialog = new MoreMenuDialog(this);
        }
        if (moreMenuDialog != null) {
            moreMenuDialog.dismiss();
            if (previewType == TYPE_ALBUM) {
                moreMenuDialog.showTargetMenu(album);
                moreMenuDialog.setTitle(album.title);
            } else if (previewType == TYPE_SHARE) {
                moreMenuDialog.showForShare(shareModel);
                moreMenuDialog.setTitle(getString(R.string.share_to));
            } else {
                moreMenuDialog.showForScene(scene, true);
                moreMenuDialog.setTitle(scene.title);
            }
            moreMenuDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results from social login screens to the Umeng SSO handler registered for that
        // request code; codes without a handler are ignored.
        UMSsoHandler handler = ShareUtils.getInstance().getUMSocialService().getConfig()
                .getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public final class LiveAppJSBridge {
        @JavascriptInterface
        public int viewPortWidth() {
            Logger.debug("mWebView.getWidth()=" + webView.getWidth());
            // Returns the view's width in pixels so the page can size itself to the WebView.
            return webView.getWidth();
        }

        @JavascriptInterface
        public int viewPortHeight() {
            Logger.debug("mWebView.getHeight()=" + webView.getHeight());
            return webView.getHeight();
        }

        /**
         * 判断是否在liveapp环境
         */
        @JavascriptInterface
        public int isLiveapp() {
            // Returns 1 unconditionally; outside this WebView the bridge object does not exist, so
            // the call itself is what tells the two cases apart.
            return 1;
        }
    }
}
