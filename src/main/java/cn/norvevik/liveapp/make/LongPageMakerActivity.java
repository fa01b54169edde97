/*
 * Hosts a web-based long-page editor for one app id inside a WebView that is built in code and
 * added to the layout's container. The page talks back through a JavaScript bridge. Publishing
 * saves a MyScene, posts an AppSelectEvent and schedules ShowMoreButtonTask on the more button.
 * Menu choices then come back as EventBus events that run scene actions, update the title or close
 * the screen. Back presses are routed by the page's make state and by a title stack popped
 * alongside WebView history. onActivityResult returns picked files to a pending WebView file
 * chooser.
 */
package cn.norvevik.liveapp.make;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.main.action.EmptyAction;
import cn.norvevik.liveapp.main.action.OpenMakerAction;
import cn.norvevik.liveapp.main.action.SceneActionListener;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.main.action.UninstalledHandler;
import cn.norvevik.liveapp.main.my.MoreMenuDialog;
import cn.norvevik.liveapp.make.image.LongPageUrl;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.network.request.LongPageMakerRequest;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.liveapp.ui.widget.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.MyScene;

import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

public class LongPageMakerActivity extends AppCompatActivity {

    /**
     * Intent extra carrying the int app id; onCreate falls back to 0 when it is missing.
     */
    public static final String EXTRA_APP_ID = "extra_app_id";
    /**
     * Appended to the WebView's default user agent string in initWebView.
     */
    public static final String USER_AGENT_SUFFIX = " liveapp_longpage/1";
    /**
     * Request code that onActivityResult checks to route a result to filePathCallback instead of
     * the share handler branch.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private AudioManager audioManager;
    private LoadDialog loadDialog;
    /**
     * One shared listener instance serves both requestAudioFocus in onPause and abandonAudioFocus
     * in onResume. AudioManager matches the abandon call to the request by this listener, so both
     * calls must receive the same instance.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new LongPageAudioFocusListener();
    @Bind(R.id.container)
    FrameLayout container;
    /**
     * Created in initWebView rather than bound from the layout. onDestroy destroys it and sets it
     * to null.
     */
    WebView webView;

    /**
     * Also used from the SelectionEvent handler to reopen this screen for the current scene.
     */
    public static void start(Context context, int appId) {
        Intent intent = new Intent(context, LongPageMakerActivity.class);
        intent.putExtra(EXTRA_APP_ID, appId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_page_maker);
        ButterKnife.bind(this);
        // The app id selects the editor URL through LongPageMakerRequest.
        int appId = getIntent().getIntExtra(EXTRA_APP_ID, 0);
        LongPageMakerRequest longPageMakerRequest = new LongPageMakerRequest(appId);
        String url = longPageMakerRequest.getUrl();
        Logger.info("url %s", url);
        // initWebView must run before loadUrl because it creates webView. It also needs container,
        // which ButterKnife.bind has just filled.
        initWebView();
        if (NetWorkUtils.isNetworkConnected(this)) {
            webView.loadUrl(url);
        } else {
            // When offline, the page is never loaded and the placeholder view is shown instead.
            // onBackPressed then sees a WebView that is not visible and simply finishes.
            webView.setVisibility(View.GONE);
            networkDisabledView.setVisibility(View.VISIBLE);
        }
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Pairs with unregister in onDestroy; both onEventMainThread handlers receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The WebView is detached from the container and stripped of its clients before destroy()
        // is called. The reference is then set to null.
        container.removeAllViews();
        webView.removeAllViews();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        audioManager = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Handles the outcome of a scene action. Any loading dialog is dismissed first, then events
     * for other app ids are ignored. On success, a SceneSettingAction copies the title,
     * description and logo into myScene, sets state 1 and refreshes the title view. A
     * DeleteSceneAction instead shows a toast and finishes. On failure, the action's own onFailure
     * runs.
     */
    public void onEventMainThread(AppSelectEvent event) {
        dismissLoadDialog();
        if (event.app != null && event.model != null && event.model.appId == myScene.appId) {
            if (event.selected) {
                if (event.app instanceof SceneActionListener) {
                    ((SceneActionListener) event.app).onSuccess(this, event.model);
                }
                if (event.app instanceof SceneSettingAction) {
                    myScene.state = 1;
                    myScene.title = event.model.title;
                    myScene.desc = event.model.desc;
                    myScene.logo = event.model.logo;
                    titleView.setText(myScene.title);
                } else if (event.app instanceof DeleteSceneAction) {
                    PromptView.showToastWithFlag(this, getString(R.string.prompt_delete_my_scene_success), true);
                    finish();
                }
            } else {
                // failure
                if (event.app instanceof SceneActionListener) {
                    ((SceneActionListener) event.app).onFailure(this, event.model);
                }
            }
        }

    }

    /**
     * Handles a menu selection for the current scene; unselected events and events for other app
     * ids are dropped. An uninstalled handler, reopening the maker and deletion (after a
     * confirmation dialog) are handled directly. Any other action executes at once, with a loading
     * dialog shown when it reports a callback, so that the matching AppSelectEvent can dismiss it.
     */
    public void onEventMainThread(SelectionEvent event) {
        if (!event.selected || event.app == null || event.model == null || event.model.appId != myScene.appId)
            return;

        // The not-installed check comes first, so a disabled app that handles that case never
        // reaches its other branches.
        if (!event.enabled && event.app instanceof UninstalledHandler) {
            ((UninstalledHandler) event.app).onAppNotInstalled(this, event.model);
        } else if (event.app instanceof OpenMakerAction) {
            start(this, myScene.appId);
            finish();
        } else if (event.app instanceof DeleteSceneAction) {
            String messageTemplate = getString(R.string.alert_delete_my_long_web_page);
            ConfirmDialog.create(this)
                    .setButtons(getString(R.string.no),getString(R.string.yes))
                    .setListener(new LongPageDiscardListener(this, event))
                    .showMessage(messageTemplate);
        } else {
            if (event.app.hasCallback()) {
                showLoadDialog();
            }
            event.app.execute(this, event.model);
            if (event.app instanceof OpenMakerAction) {
                // close activity
                finish();
            }
        }
    }

    /**
     * Replaces loadDialog with a new loading dialog; dismissLoadDialog only ever dismisses the
     * most recent one.
     */
    final void showLoadDialog() {
        loadDialog = LoadDialog.showLoading(this);
    }

    private void dismissLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @OnClick(R.id.close)
    public void close(View view) {
        onBackPressed();
    }

    @OnClick(R.id.more)
    public void onMoreClick(View view) {
        MoreMenuDialog dialog = new MoreMenuDialog(this);
        dialog.showForScene(myScene,true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Without a visible WebView (an offline start) there is no page state to consult, so back
        // behaves normally.
        if (webView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            // Back behaviour follows the make state parsed from the current URL. "view" finishes
            // and opens MainActivity with 2, and "edit" or "preview" asks for confirmation before
            // leaving. Any other state walks back through WebView history while there is history
            // to walk.
            LongPageUrl longPageUrl = LongPageUrl.parse(webView.getUrl());
            String state = longPageUrl.getMakeLongPageState();
            if ("view".equals(state)) {
                super.onBackPressed();
                startActivity(MainActivity.createIntent(this, 2));
            } else if ("edit".equals(state) || "preview".equals(state)) {
                showExitDialog();
            } else if (webView.canGoBack()) {
                webView.goBack();
                // titleStack mirrors the WebView history. For example, [A, B] becomes [A] and the
                // title shows A. If the stack runs out, pop or peek throws EmptyStackException.
                titleStack.pop();
                setTitle(titleStack.peek());
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Overridden so that every title change also updates the custom titleView.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    private void showExitDialog() {
        ConfirmDialog.create(this).setButtons(getString(R.string.no),getString(R.string.yes))
                .setListener(new LongPageFinishListener(this))
                .showMessage(getString(R.string.prompt_long_page_exit));
    }

    @Override
    protected void onPause() {
        Logger.info("onPause");
        webView.onPause();
        // Tries up to 10 times to get transient audio focus on the music stream, leaving the loop
        // at the first grant; onResume abandons that focus again.
        int focusRequestCount = 0;
        do {
            int focusRequestStatus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (focusRequestStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.info("I get Audio right: ");
                break;
            }
            focusRequestCount++;
        } while (focusRequestCount < 10);
        super.onPause();
    }

    void updateCloseIcon(String status) {
        // Any non-null status other than "publish" shows the close icon; "publish" or null shows
        // the back icon.
        close.setImageResource(status != null && !status.equals("publish") ? R.drawable.selector_ic_close : R.drawable.selector_ic_back);
    }

    @Override
    protected void onResume() {
        Logger.info("onResume");
        super.onResume();
        webView.onResume();
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Camera capture Uri, used as the file-chooser result when the returned intent carries no
     * data. It is kept across recreation under the "mImageUri" key.
     */
    Uri cameraImageUri = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView state and the camera Uri are saved together so that onRestoreInstanceState can
        // put both back.
        webView.saveState(outState);
        outState.putParcelable("mImageUri", cameraImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
        cameraImageUri = savedInstanceState.getParcelable("mImageUri");
    }

    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.network_disabled_view)
    View networkDisabledView;
    @Bind(R.id.title)
    TextView titleView;
    /**
     * Page titles in WebView navigation order. onBackPressed pops it in step with goBack, so it
     * needs at least the current and previous titles whenever canGoBack is true.
     */
    Stack<String> titleStack = new Stack<>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {

        // Built with the application context rather than this activity, then added to container
        // with full-size layout params.
        webView = new WebView(LiveAppApplication.getInstance());
        // The software layer type makes the WebView draw without hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // append user agent
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + USER_AGENT_SUFFIX);
        webView.setWebViewClient(new LongPageWebViewClient(this));
        webView.setWebChromeClient(new LongPageChromeClient(this));

        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport and overview mode are enabled only on devices that AppUtil reports as not
        // compatible.
        if (!AppUtil.isDeviceCompatible()) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        // With no cache mode, DOM storage disabled and the existing cache cleared, each load
        // fetches the editor page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        webView.clearCache(true);

        // Exposed to page scripts as the global jsBridge object; the page calls onLongPagePublish
        // with the published scene JSON.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");
    }

    String pendingUrl;
    String pendingTitle;

    /**
     * Scene from the latest publish; both event handlers compare incoming app ids against its
     * appId.
     */
    MyScene myScene;
    String content;

    class JsBridge {

        @JavascriptInterface
        public void onLongPagePublish(String data) {
            onPublishLongPage(data);
        }
    }

    /**
     * Pending WebView file-chooser callback. onActivityResult delivers a single value to it and
     * then clears it.
     */
    ValueCallback filePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK && filePathCallback != null) {
            Object result;
            // Before Lollipop the callback takes a single Uri, and from Lollipop on it takes an
            // array; for example, three clip items yield a Uri[3]. With no returned data, the
            // camera Uri is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                result = data != null ? data.getData() : cameraImageUri;
                Logger.debug("onActivityResult %s", result);
            } else {
                Uri[] selectedFiles = new Uri[]{cameraImageUri};
                if (data != null) {
                    if (data.getData() != null) {
                        selectedFiles = new Uri[]{data.getData()};
                    } else if (data.getClipData() != null) {
                        selectedFiles = new Uri[data.getClipData().getItemCount()];
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            selectedFiles[i] = data.getClipData().getItemAt(i).getUri();
                        }
                    }
                }
                result = selectedFiles;
                Logger.debug("onActivityResult 5.0 %s", Arrays.toString(selectedFiles));
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else {
            UMSsoHandler ssoHandler = ShareUtils.getInstance().getUMSocialService()
                    .c().a(requestCode);
            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, data);
            }
        }
        // On cancel, a still-pending callback is answered with null and the camera Uri is dropped,
        // so the next chooser starts without stale state.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }

            cameraImageUri = null;
        }
    }

    /**
     * Parses the published JSON twice: once into MyScene, and once into a generic map to read "id"
     * and "name", which override the scene's app id and title. For example,
     * {"id":"42","name":"Trip"} gives appId 42 and title Trip. "id" must be a JSON string holding
     * an integer, or the cast or the parse throws.
     */
    private void onPublishLongPage(String data) {
        MyScene myScene = GsonUtils.fromJson(data, MyScene.class);
        Map map = GsonUtils.fromJson(data, new StringObjectMapToken(this));
        if (myScene == null) {
            return;
        }
        myScene.appId = Integer.parseInt((String) map.get("id"));
        myScene.title = (String) map.get("name");
        myScene.save();
        Logger.info("get myScene %s",myScene);
        this.myScene = myScene;
        // The posted event also reaches this activity's own AppSelectEvent handler, which now
        // matches against the new myScene.appId.
        EventBus.getDefault().post(new AppSelectEvent(true,new EmptyAction(),myScene));
        // JavaScript bridge calls arrive on a background thread, so the button update is posted to
        // the more view to run on the main thread.
        more.post(new ShowMoreButtonTask(this));
    }
}
