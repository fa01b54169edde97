/*
 * Hosts the login flow in a full-screen activity with a slowly panning background image and a
 * fragment container. onCreate binds views, starts the background animation and, on first creation
 * only, adds the login main fragment under a fixed tag; after recreation it finds that fragment
 * again by tag. showRegisterFragment and showLiveUserLogin replace the container's content and
 * push the change onto the back stack, so Back returns to the previous fragment. The lifecycle
 * callbacks pause, resume, stop and release the animator in step with the activity.
 */
package cn.norvevik.liveapp.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.MovingImageView;
import cn.norvevik.liveapp.user.liveuser.LiveUserLoginFragment;
import cn.norvevik.liveapp.user.loginmain.LoginMainFragment;
import cn.norvevik.liveapp.user.register.RegisterFragment;

import com.umeng.analytics.MobclickAgent;

public class LoginMainActivity extends FragmentActivity {

    private static final String loginMainTag = "frag_login_main";
    private static final String registerTag = "frag_register";
    private static final String liveLoginTag = "frag_live_login";
    protected Fragment fragment;
    @Bind(R.id.movingImageView) MovingImageView movingImageView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because the framework throws when a
        // window feature is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlogin);
        // Runs after setContentView so that movingImageView can be found; startMovingAnimation
        // below dereferences it.
        ButterKnife.bind(this);
        startMovingAnimation();
        initFragment(savedInstanceState);
    }

    private void startMovingAnimation() {
        movingImageView.getMovingAnimator().setMovementDuration(200000L);
        movingImageView.getMovingAnimator().customMovement().addVerticalMove().addHorizontalMove().start();
    }

    @Override protected void onPause() {
        super.onPause();
        movingImageView.getMovingAnimator().pause();
        MobclickAgent.a(this);
    }

    @Override protected void onResume() {
        super.onResume();
        movingImageView.getMovingAnimator().resume();
        MobclickAgent.b(this);
    }

    @Override protected void onDestroy() {
        // The animator is released before super.onDestroy, while the view is still bound.
        movingImageView.getMovingAnimator().release();
        super.onDestroy();
    }

    @Override protected void onStop() {
        super.onStop();
        movingImageView.getMovingAnimator().stop();
    }

    @Override public void finish() {
        super.finish();
        // Applied right after finish so that closing uses the exit animation instead of the
        // default transition.
        overridePendingTransition(R.anim.app_stand, R.anim.app_mainlogin_exit);
    }

    protected Fragment createLoginMainFragment() {
        return new LoginMainFragment();
    }

    protected int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    protected void initFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // A null bundle means first creation. On recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = createLoginMainFragment();
            // Intent extras go to the fragment only when getArguments() is null; otherwise the fragment is
            // left as created.
            if (fragment.getArguments() == null) {
                fragment.setArguments(getIntent().getExtras());
            }
            fm.beginTransaction().add(getFragmentContainerId(), fragment, loginMainTag)
                .setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out)
                .commit();
        } else {
            fragment = fm.findFragmentByTag(loginMainTag);
        }
    }

    public void showRegisterFragment() {
        Fragment registerFrgment = new RegisterFragment();
        // The four animations cover enter and exit and, when Back pops the entry, pop enter and
        // pop exit.
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
            .replace(R.id.fragmentContainer, registerFrgment, registerTag)
            .addToBackStack((String) null)
            .commit();
    }

    public void showLiveUserLogin() {
        Fragment liveUserLoginFragment = new LiveUserLoginFragment();
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
            .replace(R.id.fragmentContainer, liveUserLoginFragment, liveLoginTag)
            .addToBackStack((String) null)
            .commit();
    }
}
