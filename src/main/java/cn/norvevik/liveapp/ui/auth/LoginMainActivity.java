/*
 * Host activity for the login flow. It shows a login fragment on first creation and swaps the
 * find-password, register and reset-password fragments into one container. Each is pushed onto the
 * back stack so Back returns to the prior screen. While resumed, the activity is registered on the
 * EventBus, and a ToggleEvent with its flag set closes it with RESULT_OK. Static helpers start it
 * plainly, with a login type extra, or for a result.
 */
package cn.norvevik.liveapp.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ToggleEvent;
import cn.norvevik.liveapp.share.ShareUtils;

/**
 * 系统登录相关界面
 */
public class LoginMainActivity extends FragmentActivity {

    private static final String loginFragmentTag = "fragment_login";
    private static final String registerFragmentTag = "fragment_register";
    private static final String findPasswordFragmentTag = "fragment_find_password";
    private static final String resetPasswordFragmentTag = "fragment_reset_password";

    private static final String loginTypeExtra = "login_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userlogin);
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the existing fragments, so a fresh login
        // fragment is added only on first creation.
        if (savedInstanceState == null) {
            showLoginFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration pairs with the unregister in onPause, so events reach the activity only
        // while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        ShareUtils.getInstance().resetShareConfig();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.app_stand, R.anim.app_mainlogin_exit);
    }

    protected int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    // show login fragment in this container
    public void showLoginFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LoginMainFragment loginFragment = new LoginMainFragment();
        // Passes the launching intent's extras, e.g. the login_type value from startWithLoginType,
        // to the login fragment unless it already has arguments.
        if (loginFragment.getArguments() == null) {
            loginFragment.setArguments(getIntent().getExtras());
        }
        // This transaction is not added to the back stack, so the login screen is the base that
        // Back returns to.
        fragmentManager.beginTransaction()
                .replace(getFragmentContainerId(), loginFragment, loginFragmentTag)
                .setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out)
                .commit();
    }

    /**
     * 显示找回密码界面
     */
    public void showFindPasswordFragment() {
        FindPasswordFragment findPasswordFragment = new FindPasswordFragment();

        // The four animations cover enter and exit on both push and pop. commitAllowingStateLoss
        // lets the switch go through after state is saved, though the change may be lost on
        // restore. This entry is named after the class, while register and reset use null.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.fragmentContainer, findPasswordFragment, findPasswordFragmentTag)
                .addToBackStack(FindPasswordFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * 显示注册界面
     */
    public void showRegisterFragment() {
        RegisterFragment registerFragment = new RegisterFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.fragmentContainer, registerFragment, registerFragmentTag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 显示重置密码界面
     */
    public void showResetPasswordFragment(String phone, String validateCode) {
        Fragment resetPasswordFragment = ResetPasswordFragment.newInstance(phone, validateCode);

        getSupportFragmentManager().
                beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.fragmentContainer, resetPasswordFragment, resetPasswordFragmentTag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void onEventMainThread(ToggleEvent tagEvent) {
        // A false flag is ignored. A true one reports RESULT_OK with no data to a caller that used
        // startForResult, then closes the activity.
        if (tagEvent.flag) {
            setResult(Activity.RESULT_OK, null);
            finish();
        }
    }

    public static void startWithLoginType(Context context, int loginType) {
        // The login type travels as the login_type extra, which showLoginFragment hands to the
        // login fragment.
        context.startActivity(new Intent(context, LoginMainActivity.class).putExtra(loginTypeExtra, loginType));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginMainActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginMainActivity.class), requestCode);
    }
}
