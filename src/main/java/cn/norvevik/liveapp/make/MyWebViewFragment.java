/*
 * Fragment that shows an app page in a WebView and links it to the device. onViewCreated reads the
 * arguments and share-app flags, and onActivityCreated then configures the WebView, installs
 * FragmentChromeClient, PageWebViewClient and the liveAppJSBridge object, and loads app_url.
 * PageWebViewClient keeps isPageFinished and pageId up to date; when fallbackUrl starts loading,
 * it posts PageFinishedRunnable to show the preview button a second later. restoreFallbackUrl
 * drives back navigation inside the page. Audio focus is requested in onPause and abandoned in
 * onResume, always through the shared static listener.
 */
package cn.norvevik.liveapp.make;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.utils.AppUtil;

public class MyWebViewFragment extends Fragment {
    /**
     * Static so every request and abandon call passes the same listener object; abandonAudioFocus
     * matches focus requests by listener.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new MakerAudioFocusListener();
    public static final int DEFAULT_MODE = 0;
    public static final String ARG_APP_URL = "app_url";
    /**
     * Read into appType in onViewCreated; newInstance never sets it, so getInt returns 0 for
     * fragments made there.
     */
    public static final String ARG_APP_TYPE = "app_type";
    @Bind(R.id.webView)
    WebView mWebView;
    private String appUrl;
    private int appType;
    /**
     * Set false at each page start and true at each page finish.
     */
    private boolean isPageFinished;
    /**
     * Share-app flags filled in onViewCreated and reported to page script by LiveAppJSBridge as 1
     * or -1.
     */
    private boolean isQQInstalled;
    private boolean isQZoneInstalled;
    private boolean isWechatInstalled;
    private boolean isSinaInstalled;
    @Bind(R.id.preview_make)
    View previewMakeButton;

    /**
     * When a page with this URL starts, the preview button is shown after a delay;
     * restoreFallbackUrl navigates to it or clears it.
     */
    private String fallbackUrl;
    /**
     * Category id the preview button removes; onPageFinished resets it to 0, which makes that
     * click do nothing.
     */
    int pageId;
    AudioManager audioManager;



    /**
     * Methods page script reaches as window.liveAppJSBridge; WebView runs them on its own
     * background thread, and they read fragment fields directly.
     */
    public final class LiveAppJSBridge {
        @JavascriptInterface
        public int viewPortWidth() {
            Logger.error("mWebView.getWidth()=" + mWebView.getWidth());
            return mWebView.getWidth();
        }

        @JavascriptInterface
        public int viewPortHeight() {
            Logger.error("mWebView.getHeight()=" + mWebView.getHeight());
            return mWebView.getHeight();
        }

        @JavascriptInterface
        public int isLiveapp() {
            // The constant 1 lets page script detect that it runs inside this app.
            return 1;
        }

        @JavascriptInterface
        public int isQQInstalled() {
            // Installed flags map to 1 and missing ones to -1, never 0.
            return isQQInstalled ? 1 : -1;
        }

        @JavascriptInterface
        public int isQZoneInstalled() {
            return isQZoneInstalled ? 1 : -1;
        }

        @JavascriptInterface
        public int isWechatInstalled() {
            return isWechatInstalled ? 1 : -1;
        }

        @JavascriptInterface
        public int isSinaInstalled() {
            return isSinaInstalled ? 1 : -1;
        }
    }

    /**
     * Tracks page state for the fragment and decides which URLs the WebView loads itself.
     */
    class PageWebViewClient extends WebViewClient {
        final MyWebViewFragment fragment = MyWebViewFragment.this;

        private PageWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("onPageStarted...");
            isPageFinished = false;
            // The button is hidden at every page start, so it reappears only through the delayed
            // post for fallbackUrl.
            hidePreviewButton();
            // equals is called on url, so a null fallbackUrl never matches; the Handler posts on
            // the looper of the thread running this callback.
            if (url.equals(fallbackUrl)) {
                Handler handler = new Handler();
                handler.postDelayed(new PageFinishedRunnable(this), 1000);
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("onPageFinished...");
            isPageFinished = true;
            // Any finished page clears pageId, so the preview click removes nothing until pageId
            // is set again.
            pageId = 0;
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading-------->url=" + url);
            // Returning false lets the WebView handle other schemes itself; about:blank is
            // swallowed and http and https are reloaded explicitly.
            boolean override = false;
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
                override = true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                override = true;
            } else if (url.startsWith("about:blank")) {
                override = true;
            }
            return override;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Logger.error("errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        }
    }

    /**
     * Only the URL argument is set; app_type stays absent, so appType reads as 0.
     */
    public static MyWebViewFragment newInstance(String url) {
        MyWebViewFragment fragment = new MyWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APP_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container,
                false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Sets a software layer type on the WebView; onViewCreated calls it only on API 19 and later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void enableHardwareLayer() {
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds again on the same root view as onCreateView, so the fields point to the same
        // views.
        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= 19) {
            enableHardwareLayer();
        }
        Bundle args = getArguments();
        // getArguments must not be null here, so the fragment has to be created with arguments, as
        // newInstance does.
        appType = args.getInt(ARG_APP_TYPE);
        appUrl = args.getString(ARG_APP_URL);
        isQQInstalled = ShareUtils.getInstance().isQQInstalled();
        isQZoneInstalled = ShareUtils.getInstance().isQQInstalled();
        isWechatInstalled = ShareUtils.getInstance().isWechatInstalled();
        isSinaInstalled = ShareUtils.getInstance().isSinaInstalled();

        // The application context is used so the AudioManager does not hold on to the activity.
        audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


    }

    /**
     * onDestroyView's unbind has already set mWebView to null, so this block runs only if the view
     * was never torn down; audioManager is cleared only inside it.
     */
    @Override
    public void onDestroy() {

        if (mWebView != null) {
            // The page is replaced by about:blank before removal and destroy, ending it before the
            // WebView goes away.
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            audioManager = null;
        }

        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // unbind sets mWebView and previewMakeButton to null, so later callbacks see null fields.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // WebView.onResume and onPause are called only on API 11 and later.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.onResume();
        }

        // Releases the transient focus requested in onPause through the same static listener.
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    @Override
    public void onPause() {

        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }

        // Requests transient music focus up to 10 times and stops at the first grant; if all 10
        // fail, the fragment pauses without focus and the info line is never logged.
        int count = 0;
        do {
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.info("I get Audio right: ");
                break;
            }
        } while (++count < 10);

        super.onPause();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebSettings settingsWeb = mWebView.getSettings();

        settingsWeb.setJavaScriptEnabled(true);
        // Wide viewport and overview mode are enabled only when AppUtil reports the device as not
        // compatible.
        if (!AppUtil.isDeviceCompatible()) {
            settingsWeb.setUseWideViewPort(true);
            settingsWeb.setLoadWithOverviewMode(true);
        }

        // Cache-first loading, although clearCache below empties the cache each time this runs.
        settingsWeb.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        settingsWeb.setDomStorageEnabled(true);

        // Cache, history and form data are cleared before the first load, so the WebView starts
        // with no back history.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();

        mWebView.setWebChromeClient(new FragmentChromeClient(MyWebViewFragment.this));

        mWebView.setWebViewClient(new PageWebViewClient());

        // Registered before the first loadUrl so the page's scripts can reach liveAppJSBridge on
        // that load.
        mWebView.addJavascriptInterface(new LiveAppJSBridge(), "liveAppJSBridge");

        String url = getArguments().getString(ARG_APP_URL);
        mWebView.loadUrl(url);
    }

    /**
     * Back handling: returns false when there is no WebView, no URL, or app_url is already shown,
     * leaving back to the caller. Otherwise it loads fallbackUrl when set and not current, or
     * clears it and reloads app_url, and returns true. E.g. on a sub-page with no fallbackUrl, one
     * call returns to app_url and a second returns false.
     */
    public boolean restoreFallbackUrl() {
        boolean result = false;
        if (mWebView == null || mWebView.getUrl() == null || mWebView.getUrl().equals(getArguments().getString(ARG_APP_URL))) {
            // 不返回首页.
            return false;
        } else {
            // 返回网页
            if (EmptyChecks.isStringNotEmpty(fallbackUrl) && !mWebView.getUrl().equals(fallbackUrl)) {
                mWebView.loadUrl(fallbackUrl);
            } else {
                fallbackUrl = null;
                mWebView.loadUrl(getArguments().getString(ARG_APP_URL));
            }
            result = true;
        }
        return result;
    }


    /**
     * clearAnimation stops the vibration animation started in showPreviewButton before the button
     * is hidden.
     */
    private void hidePreviewButton() {
        if (previewMakeButton != null) {
            previewMakeButton.clearAnimation();
            previewMakeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Run through PageFinishedRunnable; the null check covers a post that fires after unbind, and
     * each call sets a new click listener.
     */
    final void showPreviewButton() {
        if (previewMakeButton != null) {
            previewMakeButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.app_make_vibration));
            previewMakeButton.setVisibility(View.VISIBLE);
            previewMakeButton.setOnClickListener(new FragmentPreviewClickListener(this));
        }
    }

}
