/*
 * Shows a detail page whose body is one fragment, chosen by an integer view type in the launching
 * intent. The two static starters build that intent: start sends type 0 with a JSON-encoded scene
 * inside an extra bundle, and startWeb sends type 1 with a URL and app id as plain extras.
 * onCreate binds the views, reads the type, puts the intent's title on the header and swaps the
 * matching fragment into the container; any other type leaves the container empty. Leaving plays a
 * slide-out-to-bottom animation that mirrors the slide-in-from-bottom used on entry.
 */
package cn.norvevik.liveapp.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.MyScene;

public class MoreMenuDetailsActivity extends AppCompatActivity {

    public static final String VIEW_TYPE_KEY = "view_type";
    public static final String TITLE_KEY = "title";
    public static final String ENTITY_KEY = "entity";
    public static final String EXTRA_KEY = "extra";

    @Bind(R.id.more_details_container)
    FrameLayout mContainer;
    @Bind(R.id.more_details_title)
    TextView mTitle;

    private int viewType;
    private MyScene entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scene_analyse);
        ButterKnife.bind(this);

        // -1 is the default when the extra is absent, and it matches neither branch below, so no
        // fragment is shown and the title stays unset.
        viewType = getIntent().getIntExtra(VIEW_TYPE_KEY, -1);
        String entityString = getIntent().getStringExtra(ENTITY_KEY);

        // The entity is parsed only when a top-level string extra is present; an empty or missing
        // one leaves entity null.
        if (EmptyChecks.isStringNotEmpty(entityString)) {
            entity = GsonUtils.fromJson(entityString, MyScene.class);
        }

        Fragment f = null;

        if (viewType == 0) {
            // The extra bundle is passed unchanged to the QR code fragment; from start it carries
            // the scene JSON under ENTITY_KEY.
            f = QrCodeFragment.createWithArguments(getIntent().getBundleExtra(EXTRA_KEY));
            mTitle.setText(getIntent().getStringExtra(TITLE_KEY));
        } else if (viewType == 1) {
            f = SceneDataWebView.newInstance(getIntent().getStringExtra("url"), getIntent().getStringExtra("app_id"));
            mTitle.setText(getIntent().getStringExtra(TITLE_KEY));
        }

        if (f != null) {
            showFragment(f);
        }

    }

    private void showFragment(Fragment f) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already held by the container before adding f, so only one
        // body fragment is ever shown.
        transaction.replace(R.id.more_details_container, f);
        transaction.commit();
    }

    @OnClick(R.id.analase_back)
    public void back(View v) {
        // finish comes first so that the overriding exit animation applies to this activity
        // closing over the one beneath.
        finish();
        overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
    }




    public static void start(Activity activity, MyScene entity, String title) {

        Intent intent = new Intent(activity, MoreMenuDetailsActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString(MoreMenuDetailsActivity.ENTITY_KEY, GsonUtils.toJson(entity));

        intent.putExtra(MoreMenuDetailsActivity.VIEW_TYPE_KEY, 0);
        intent.putExtra(MoreMenuDetailsActivity.TITLE_KEY, title);
        intent.putExtra(MoreMenuDetailsActivity.EXTRA_KEY, bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.app_stand);
    }


    public static void startWeb(Context context, String url, String gameID, String title) {

        Intent intent = new Intent(context, MoreMenuDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(MoreMenuDetailsActivity.VIEW_TYPE_KEY, 1);
        intent.putExtra(MoreMenuDetailsActivity.TITLE_KEY, title);
        intent.putExtra("app_id", gameID);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.app_stand);
    }
}
