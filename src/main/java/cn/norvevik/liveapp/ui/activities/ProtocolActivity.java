/*
 * Shows the terms page bundled in the app assets in a WebView from the layout, sliding in from the
 * bottom when opened through start and sliding out on finish. The WebView's pause and resume
 * follow the activity's, and onDestroy stops loading and destroys the WebView before the activity
 * is torn down.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

public class ProtocolActivity extends Activity {

    @Bind(R.id.MyProtocol)
    WebView myProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        myProtocol.loadUrl("file:///android_asset/terms.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        myProtocol.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myProtocol.onPause();
    }

    @Override
    protected void onDestroy() {
        myProtocol.stopLoading();
        myProtocol.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.returnBack)
    public void clickReturn() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Running the transition in finish covers every exit, since both the return button and the
        // default back key finish the activity.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProtocolActivity.class));
        // Must be called right after startActivity so the slide-in applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }
}
