/*
 * Shows a maker preview page in a MyWebViewFragment and offers a complete button that opens
 * publish settings. createIntent packs the app URL, id, title, description, icon and comment flag
 * as extras. onCompleteButtonClick hands the whole extras bundle on, so those keys are exactly
 * what the settings screen receives. The activity finishes itself whenever a MakerPlaceholder
 * event is posted on EventBus.
 */
package cn.norvevik.liveapp.make;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.activities.LiveAppPublishSettingActivity;

import de.greenrobot.event.EventBus;

public class MakerPreviewActivity extends AppCompatActivity {

    String appUrl;

    public static Intent createIntent(Context context, String appUrl, int appId, String title, String desc, String iconUrl, int showComment) {
        Intent intent = new Intent(context, MakerPreviewActivity.class);
        intent.putExtra("app_url", appUrl);
        intent.putExtra("app_id", appId);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("image", iconUrl);
        intent.putExtra("EXTRA_SHOW_COMMENT", showComment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maker_preview);
        ButterKnife.bind(this);
        appUrl = getIntent().getStringExtra("app_url");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it under the same tag, which onBackPressed looks up.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.content, MyWebViewFragment.newInstance(appUrl), MyWebViewFragment.class.getName())
                    .commit();
        }
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(MakerPlaceholder placeholder) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.maker_preview_back)
    public void onBackButtonClick() {
        finish();
    }

    @OnClick(R.id.complete)
    public void onCompleteButtonClick() {
        startActivity(LiveAppPublishSettingActivity.createIntentFromBundle(this,
                getIntent().getExtras(), 0, getIntent().getIntExtra("EXTRA_SHOW_COMMENT", 0)));
    }


    @Override
    public void onBackPressed() {
        MyWebViewFragment fragment = ((MyWebViewFragment) getSupportFragmentManager().findFragmentByTag(MyWebViewFragment.class.getName()));
        // Back first asks the fragment to restore its fallback URL. The activity goes back
        // normally only when there is no fragment or that call returns false.
        if(fragment == null || !fragment.restoreFallbackUrl()){
            super.onBackPressed();
        }
    }
}
