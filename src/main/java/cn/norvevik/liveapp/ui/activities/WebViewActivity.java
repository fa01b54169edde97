/*
 * Shows a page in a MyWebViewFragment under a title bar: start puts the title and url into the
 * Intent, onCreate reads them, sets the title and inserts the fragment, and the return button acts
 * as back.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.MyWebViewFragment;

public class WebViewActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    String url;

    @Bind(R.id.title_name)
    TextView titleName;


    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setContentView(R.layout.activity_webview);
        // bind needs the layout set first, since titleName is looked up in it; titleName stays
        // null until bind runs.
        ButterKnife.bind(this);
        titleName.setText(title);

        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, MyWebViewFragment.newInstance(url))
                    .commit();
        }
    }

    @OnClick(R.id.bt_return)
    public void btReturn() {
        onBackPressed();
    }
}
