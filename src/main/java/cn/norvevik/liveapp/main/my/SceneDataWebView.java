/*
 * Hosts a WebView that loads a scene-statistics page with a signed query built from the current
 * user's id and token, the app id and a timestamp. onActivityCreated creates the WebView and a
 * thin horizontal progress bar in code and adds them to the ButterKnife-bound container, so
 * binding in onCreateView must come first. When no network is available, the WebView is hidden and
 * the empty view shown instead. onDestroyView detaches and destroys the WebView before unbinding.
 */
package cn.norvevik.liveapp.main.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.DateUtils2;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.crypto.SignGenerator;
import cn.norvevik.liveapp.Logger;

/**
 * @描述： 场景数据统计WebView
 */
public class SceneDataWebView extends Fragment {

    /**
     * The signed fields come in the order app_id, key, time, user_id. The user token fills key and
     * is signed but never placed in the query, and %d needs the int user id.
     */
    final String signFormat = "app_id=%s&key=%s&time=%s&user_id=%d";

    /**
     * Created in code in onActivityCreated rather than inflated, so it is null before that
     * callback.
     */
    WebView webView;

    private ProgressBar progressBar;

    @Bind(R.id.container)
    FrameLayout container;

    public static final String ARG_URL = "url";
    public static final String ARG_APP_ID = "app_id";

    @Bind(R.id.emptyView)
    View emptyView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scenedata_webview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public static Fragment newInstance(String url, String appId) {
        SceneDataWebView fragment = new SceneDataWebView();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);
        Logger.debug("url" + url);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built from the application context rather than the hosting activity.
        webView = new WebView(LiveAppApplication.getInstance());
        // The software layer type turns off hardware acceleration for this view.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebViewClient(new SceneWebViewClient(this));

        webView.setWebChromeClient(new SceneWebViewHost(this));

        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Cached responses are used even when expired, and the network is used only when nothing
        // is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

        //清除历史记录
        webView.clearHistory();
        String url = getArguments().getString(ARG_URL);
        String appId = getArguments().getString(ARG_APP_ID);
        int userId = UserInfoPrefs.getInstance().getUserId();
        String appKey = UserInfoPrefs.getInstance().getUserToken();
        String timestamp =  DateUtils2.getCurrentTimestamp();
        try {
            //生成签名
            String sign = SignGenerator.generate(false,
                    String.format(signFormat, appId, appKey, timestamp, userId)
            ).toLowerCase();
            String param = "user_id=" + userId + "&app_id=" + appId + "&time=" + timestamp + "&sign=" +sign;
            // Parameters are appended with a ? unless the URL already ends in one. A base of stats
            // becomes stats?user_id=7&app_id=a1&time=T&sign=s, while a base of stats? only gains
            // the parameters.
            String requestUrl = url + (url.endsWith("?") ? "" : "?") + param;
            Logger.info("requestUrl=" + requestUrl);
            webView.loadUrl(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init the webview's progress bar
        progressBar = new ProgressBar(LiveAppApplication.getInstance(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progress_bg));
        progressBar.setMax(100);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        progressBar.setPadding(0, 0, 0, 0);
        // Added after the WebView, so the FrameLayout draws it on top of the page.
        container.addView(progressBar);
        // The load has already been requested at this point; with no network the page is hidden
        // and the empty view shown instead.
        if(!NetWorkUtils.isNetworkAvailable(getActivity().getApplicationContext())){
            showEmptyState();
        }
    }

    /**
     * Shows progress while a page loads. At 100 the bar is hidden, and any lower value re-shows it
     * and sets the value, so a new load brings it back.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                // webView load over
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * The WebView is only hidden and stays in the container, so onDestroyView still finds it to
     * remove.
     */
    private void showEmptyState(){
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is detached from the container and emptied before destroy. Unbinding comes
        // last because container must still be set for the removal.
        container.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        ButterKnife.unbind(this);
    }

}
