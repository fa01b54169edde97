/*
 * Settings screen. onCreate inflates the layout, lets the generated binder fill the fields and
 * wire the taps, and fills in the version and the logout row. It then queues a refresh 500 ms
 * later, starts a thread that loads the cache size, and registers with AppInfoPrefs. The update
 * badge then follows changes to "key_is_need_upgrade" until onDestroy unregisters. AppBootstrap's
 * showToast flag is set by check_update and cleared in onDestroy. UmengUpdateAgent.d gets false in
 * onCreate and true in check_update and onDestroy.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.AppUtils;
import cn.norvevik.liveapp.AppBootstrap;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.user.ChatServiceHelper;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

/**
 * The listener interface is what lets AppInfoPrefs call onSharedPreferenceChanged on this activity
 * after registerListener.
 */
public class SettingsActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Bind(R.id.return_option) RelativeLayout return_option;
    @Bind(R.id.welcome_page) RelativeLayout welcome_page;
    @Bind(R.id.login_out) RelativeLayout login_out;
    @Bind(R.id.toAbout) RelativeLayout toAbout;
    @Bind(R.id.toShare) RelativeLayout toShare;
    @Bind(R.id.clear_cache) RelativeLayout clear_cache;
    @Bind(R.id.check_update) RelativeLayout check_update;
    @Bind(R.id.settings_return) ImageView settings_return;
    @Bind(R.id.update_icon) ImageView update_icon;
    @Bind(R.id.option_update_icon) ImageView option_update_icon;
    @Bind(R.id.setting_text) TextView setting_text;
    @Bind(R.id.cache_size_tv) TextView cache_size_tv;
    @Bind(R.id.current_verson) TextView current_verson;
    Handler handler = new Handler();
    private ChatServiceHelper feedbackManager;
    /**
     * A single callback instance is built with the activity and reused by every clear-cache dialog
     * this activity opens.
     */
    ConfirmDialog.Callback2 clearCacheListener = new ClearCacheDialogCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the binder's required lookups fail if the
        // views are not yet inflated.
        ButterKnife.bind(this);
        initViews();
        loadCacheSize();
        //**umeng
        UmengUpdateAgent.d(false);
        UmengUpdateAgent.c(this);
        //notify change
        AppInfoPrefs.getInstance().registerListener(this);
    }

    private void initViews() {
        current_verson.setText(AppUtils.getVersionName(this));

        // The logout row is shown only to a logged-in user and is removed from the layout
        // otherwise.
        if (UserInfoPrefs.getInstance().isLogin()) {
            login_out.setVisibility(View.VISIBLE);
        } else {
            login_out.setVisibility(View.GONE);
        }

        // refresh
        new Handler().postDelayed(new SettingsRefreshRunnable(this), 500L);

    }

    /**
     * With upgrade needed the badge is VISIBLE; otherwise it is GONE, which also frees its layout
     * space.
     */
    final void refreshUpdateIcon() {
        update_icon.setVisibility(AppInfoPrefs.getInstance().isNeedUpgrade() ? View.VISIBLE : View.GONE);
    }

    /**
     * The helper is created once per activity instance, but initChat runs on every call with the
     * application context. Because onResume calls this, feedbackManager is set before any tap can
     * reach enterFeedback.
     */
    private void initFeedbackManager() {
        if (feedbackManager == null) {
            feedbackManager = new ChatServiceHelper();
        }

        feedbackManager.initChat(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        initFeedbackManager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppInfoPrefs.getInstance().unregisterListener(this);
        // This undoes the true that check_update stores.
        AppBootstrap.getInstance().showToast = false;
        UmengUpdateAgent.d(true);
    }

    @OnClick(R.id.clear_cache)
    public void doClickClearCache() {
        showClearCacheDialog();
    }

    private void showClearCacheDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(this);
        // Negative and positive labels come in that order. 0xff000000 is opaque black in ARGB.
        dialog.setCallback(clearCacheListener)
                .setButtons("取消", "确认清除").setTextColor(0xff000000);
        dialog.show(getString(R.string.settings_clear_cache_alert));
    }

    @OnClick(R.id.login_out)
    public void clickLoginOut() {
        Logger.log("liveapp: [clickLoginOut]");
        // Order matters: the login state is cleared before ToggleEvent(false) goes to subscribers
        // on the default EventBus. The screen then closes.
        UserInfoPrefs.getInstance().logout();
        EventBus.getDefault().post(new ToggleEvent(false));
        finish();
    }

    @OnClick(R.id.toAbout)
    public void enterAbout() {
        startActivity(new Intent(this, AboutActivity.class));
        //使用新的Activity过渡动画特效
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.return_option)
    public void enterFeedback() {
        // The analytics event is sent first. logout then runs on the helper set up in onResume.
        PushHelper.onEvent(this, "user_setting", "意见反馈");
        feedbackManager.logout();
        //使用新的Activity过渡动画特效
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.toShare)
    public void enterShare() {
        Intent intent = new Intent();
        intent.setClass(this, SharedActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.check_update)
    public void check_update() {
        // The showToast flag is raised before UmengUpdateAgent.b is called, and it stays true
        // until onDestroy resets it.
        UmengUpdateAgent.d(true);
        PushHelper.onEvent(this, "user_setting", "检查更新");
        AppBootstrap.getInstance().showToast = true;
        UmengUpdateAgent.b(this);
    }

    @OnClick(R.id.settings_return)
    public void click_return() {
        // This uses the push_right pair, the mirror of the push_left pair used when entering other
        // screens.
        finish();
        //使用新的Activity过渡动画特效
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @OnClick(R.id.welcome_page)
    public void welcome_page() {
        PushHelper.onEvent(this, "user_setting", "欢迎页");
        startActivity(new Intent(this, GuidePreActivity.class));
    }

    final void loadCacheSize() {
        // The size is worked out on a new thread so the UI thread is not blocked. The runnable
        // holds this activity and may outlive it.
        new Thread(new CacheSizeRunnable(this)).start();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the upgrade flag changes the badge, and other keys are ignored. A null key fails
        // the equals test and does nothing.
        if ("key_is_need_upgrade".equals(key)) {
            refreshUpdateIcon();
        }
    }
}
