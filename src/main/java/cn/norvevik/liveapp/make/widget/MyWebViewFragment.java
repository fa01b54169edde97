/*
 * Shows a web page whose address comes from the fragment arguments, in a WebView the fragment
 * builds itself instead of inflating a layout. onCreateView creates the view. onViewCreated gives
 * it a software layer and fetches an AudioManager. onActivityCreated then configures the view and
 * loads the page, so the WebView exists before its settings are touched. onPause pauses the page
 * and asks for transient music-stream audio focus, and onResume resumes it and gives that focus
 * back. onDestroyView destroys the WebView and clears both references, which the other callbacks
 * expect to be set.
 */
package cn.norvevik.liveapp.make.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.Logger;

/**
 * MyWebViewFragment
 *
 *       功能： 查看 创建的H5 页面效果；
 *
 */
public class MyWebViewFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the URL and onActivityCreated reads it back.
     */
    public static final String APP_URL = "app_url";
    WebView webView;
    AudioManager audioManager;
    /**
     * Static, so the same listener object goes to requestAudioFocus and to abandonAudioFocus;
     * AudioManager matches a release to its request by that listener.
     */
    static AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener();

    /**
     * Create the fragment through this factory: onActivityCreated calls getArguments() and would
     * fail on a fragment with no arguments bundle.
     */
    public static MyWebViewFragment newInstance(String app_url) {
        MyWebViewFragment fragment = new MyWebViewFragment();
        Bundle args = new Bundle();
        args.putString(APP_URL, app_url);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Built from the application context and sized to fill its container; this WebView is the
        // whole fragment view.
        webView = new WebView(
                LiveAppApplication.a().getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    /**
     * setLayerType needs API 11; onViewCreated calls this only on API 19 and up.
     */
    @TargetApi(11)
    protected void enableSoftwareLayer() {
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        if (Build.VERSION.SDK_INT >= 19) {
            enableSoftwareLayer();
        }

        audioManager = (AudioManager) q().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Keeps link clicks inside this WebView by loading them itself and returning true, and logs
     * page load errors.
     */
    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.error("errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        }
    }

    @Override
    public void onDestroyView() {
        // Child views are removed before destroy(), and the fields are nulled afterwards, so
        // onResume or onPause must not reach this instance again until a new view has been
        // created.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        audioManager = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
        // Gives back the focus that onPause requested.
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }

        // try to get focus
        int count = 0;
        // Tries at most 10 times and stops at the first grant; if no attempt is granted, the pause
        // goes ahead anyway.
        do {
            int result = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.info("I get Audio right: ");
                break;
            }
            count++;
        } while (count < 10);
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 让H5自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Passing true also clears the disk cache, so each visit fetches the page again.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setWebViewClient(new UrlWebViewClient());
        webView.loadUrl(getArguments().getString(APP_URL));

    }

}
