/*
 * Screen where an app page is published and shared. Launch extras carry the id, URL, title,
 * description, image and page type, and onCreate places a ShareFragment built from them into
 * R.id.content. The publish button hands the fragment's title, description and image, with the app
 * id, to PublishPresenter. As PublishView, showLoading puts up a LoadingHUD, and onPublishResult
 * dismisses it, posts EventBus events on success and closes the screen unless the fragment is
 * still sharing.
 */
package cn.norvevik.liveapp.make;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.CountEvent;
import cn.norvevik.liveapp.make.widget.LoadingHUD;
import cn.norvevik.liveapp.ui.activities.ShareFragment;
import cn.norvevik.library.utils.ToastUtils;

import com.mvp.AppCompatActivityView;

import de.greenrobot.event.EventBus;

/**
 * 页面发布界面
 */
public class LiveAppPublishActivity extends AppCompatActivityView<PublishView, PublishPresenter>
        implements PublishView {

    /**
     * These extra keys must match the ones read back in onCreate, onPublishButtonClick and
     * onPublishResult.
     */
    public static Intent newIntent(Context context, int appId, String appUrl, String title, String desc, String image, int pageType) {
        Intent intent = new Intent(context, LiveAppPublishActivity.class);
        intent.putExtra("app_id", appId);
        intent.putExtra("app_url", appUrl);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("image", image);
        intent.putExtra("page_type", pageType);

        return intent;
    }

    /**
     * The bundle must use the same extra keys as the other newIntent.
     */
    public static Intent newIntent(Context context, Bundle args) {
        Intent intent = new Intent(context, LiveAppPublishActivity.class);
        intent.putExtras(args);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_app_publish);

        // Must follow setContentView so the publish and back ids can be found.
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would duplicate it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            ShareFragment shareFragment = ShareFragment.newInstance(
                    intent.getStringExtra("title"),
                    intent.getStringExtra("desc"),
                    intent.getStringExtra("image"),
                    intent.getStringExtra("app_url"),
                    1
            );
            getSupportFragmentManager().beginTransaction().replace(R.id.content, shareFragment).commit();
        }
    }

    @OnClick(R.id.publish)
    public void onPublishButtonClick () {
        Intent intent = getIntent();

        // Assumes the fragment added in onCreate is still in R.id.content; the callback is set
        // again on each click.
        ShareFragment fragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        fragment.setCallback(new PublishResultCallback(this));

        // A missing app_id extra is sent as 0.
        getPresenter().publish(intent.getIntExtra("app_id", 0)
                , fragment.getShareTitle()
                , fragment.getShareDescription()
                , fragment.getShareImage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share fragment whatever its requestCode.
        ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        shareFragment.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.back)
    public void onBackButtonClick() {
        finish();
    }

    @Override
    protected PublishPresenter createPresenter(PublishView view) {
        return new PublishPresenter();
    }

    @Override public Context getViewContext() {
        return this;
    }

    LoadingHUD loadingHud;

    /**
     * 显示发布页面的等待进度框
     */
    @Override
    public void showLoading() {
        // Kept in a field so onPublishResult can dismiss it.
        loadingHud = LoadingHUD.show(this, (ViewGroup) findViewById(android.R.id.content), "\u6b63\u5728\u53d1\u5e03");
    }

    /**
     * 分享页面发布的结果
     * @param shareText
     */
    @Override
    public void onPublishResult(boolean success, String h5Url, String shareText) {
        // Requires showLoading to have run first; otherwise loadingHud is null here.
        loadingHud.dismiss();
        loadingHud = null;

        if (success) {
            ToastUtils.showToast((Context) this, "\u53d1\u5e03\u6210\u529f");

            // page_type falls back to 2 when the extra is absent.
            EventBus.getDefault().post(new CountEvent(true, getIntent().getIntExtra("page_type", 2)));
            EventBus.getDefault().post(new ShareUrlEvent(h5Url));

            ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            shareFragment.setShareText(shareText);
            // While the fragment is still sharing, the activity stays open, and closeAfterPublish
            // is left for a later package-level caller.
            if (!shareFragment.isSharing()) {
                closeAfterPublish();
            }
        } else {
            ToastUtils.showToast((Context) this, "\u53d1\u5e03\u5931\u8d25");
        }
    }

    void closeAfterPublish() {
        // The event is posted before finish so subscribers are told the publish screen is closing.
        EventBus.getDefault().post(new ClosePublishEvent());
        finish();
    }
}
