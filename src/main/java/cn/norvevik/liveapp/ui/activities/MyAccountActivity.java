/*
 * Hosts the account screens in one container. The profile fragment is the base screen, and a bind
 * fragment can replace it on request. That swap goes on the back stack, so the back button returns
 * to the profile. The activity listens on the event bus from onCreate to onDestroy and passes a
 * successful BindResultEvent on as ToggleEvent(true). On destroy it also resets the share
 * configuration.
 */
package cn.norvevik.liveapp.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.BindResultEvent;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.liveapp.ui.user.profiles.BindFragment;
import cn.norvevik.liveapp.ui.user.profiles.ProfilesFragment;

import de.greenrobot.event.EventBus;

/**
 * 账号信息，绑定相关的操作（容器）
 */
public class MyAccountActivity extends AppCompatActivity {

    /************常量定义****************/

    /**
     * 个人信息 fragment 的一个tag
     */
    public static final String PROFILE_FRAGMENT_TAG = "profile_fragment";
    /**
     * 绑定信息 fragment 的一个tag
     */
    public static final String BOUND_FRAGMENT_TAG = "bound_fragment";



    /**
     * These fields are assigned by the generated ViewBinder.
     */
    @Bind(R.id.account_container)
    FrameLayout accountContainer;
    @Bind(R.id.account_title)
    TextView accountTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_acount);
        ButterKnife.bind(this);

        // Runs only on first create; on recreation the fragment manager restores the fragments
        // and back stack itself.
        if (savedInstanceState == null) {
            showProfileFragment();
        }

        // Registration lasts until onDestroy, so events still arrive while the activity is in the
        // background.
        EventBus.getDefault().register(this);
    }


    /**
     * 进入具体绑定页面
     *
     * @param bindType 绑定类型
     */
    public void showBindFragment(int bindType) {

        // An existing fragment with this tag is reused as it is, so bindType only takes effect
        // when none is found.
        Fragment bindFragment = getSupportFragmentManager().findFragmentByTag(BOUND_FRAGMENT_TAG);

        if (bindFragment == null) {
            bindFragment = BindFragment.newInstance(bindType);
        }

        // The first two animations play on the replace and the last two when it is popped.
        // addToBackStack lets back() undo the swap. commitAllowingStateLoss avoids an exception
        // after state is saved, but the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                        R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.account_container, bindFragment, BOUND_FRAGMENT_TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    /**
     * 进入资料
     */
    public void showProfileFragment() {

        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(PROFILE_FRAGMENT_TAG);

        if (profileFragment == null) {
            profileFragment = ProfilesFragment.newInstance();
        }

        // A plain commit with no back stack makes the profile the base screen. commit throws if
        // called after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.account_container, profileFragment, PROFILE_FRAGMENT_TAG)
                .commit();


    }

    public void setAccountTitle(String title) {
        accountTitle.setText(title);
    }

    @OnClick(R.id.account_back)
    public void back() {

        // With no entries the activity closes with a slide-out. Otherwise one entry is popped and
        // the title is reset. For example, after one showBindFragment the count is 1, so back
        // returns to the profile.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            getSupportFragmentManager().popBackStack();
            accountTitle.setText(getText(R.string.profiles_info));
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Only successful bind results are passed on, as ToggleEvent(true).
     */
    public void onEventMainThread(BindResultEvent event) {
        if (event.success) {
            EventBus.getDefault().post(new ToggleEvent(true));
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);

        // 清掉分享配置
        ShareUtils.getInstance().resetShareConfig();

        super.onDestroy();
    }
}
