/*
 * Shows a fixed web page inside a WebView, with a return button. The page loads once in onCreate.
 * The WebView is paused and resumed along with the activity, and is stopped and destroyed before
 * the activity goes away. The return button opens the settings screen and closes this one.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

public class OptionsActivity extends Activity {

    @Bind(R.id.options_return) ImageView options_return;
    @Bind(R.id.mywebview) WebView mywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        ButterKnife.bind(this);

        WebSettings webSettings = mywebview.getSettings();
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        mywebview.loadUrl("http://app.example/92899");

    }

    @Override
    protected void onResume() {
        super.onResume();
        mywebview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mywebview.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the view destroyed before super.onDestroy, while the WebView is
        // still attached.
        mywebview.stopLoading();
        mywebview.destroy();
        super.onDestroy();
    }


    public boolean handleUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }


    @OnClick(R.id.options_return)
    public void options_return(){
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
