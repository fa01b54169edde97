/*
 * Shows the splash image with a fade-in, then after a fixed delay runs a SplashNavigateRunnable
 * built on this activity. onCreate binds the views, calls the push agent's app-start hook and then
 * loadSplashImage, which posts that runnable on a Handler; onDestroy clears the handler.
 * routeLaunchIntent sends a launch link to an existing task or a link router, or else starts
 * MainActivity with the link and all original extras. showGuideFragment swaps a guide fragment
 * into its container while an animator drives SplashAnimatorUpdateListener.
 */
package cn.norvevik.liveapp.ui.activities;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.liveapp.utils.TaskUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.message.PushAgent;
import com.zxinsight.MagicWindowSDK;

import cn.norvevik.liveapp.Logger;

public class SplashActivity extends AppCompatActivity {

    @Bind(R.id.flashphoto)
    ImageView flashPhoto;

    @Bind(R.id.guide_container)
    FrameLayout guideContainer;

    /**
     * Delay of 2000 ms before the posted runnable fires. The guide animator reuses it at a fifth,
     * 400 ms.
     */
    private final int splashDuration = 2 * 1000;

    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate");
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        com.umeng.analytics.f.d(this);
        PushAgent.getInstance(this).onAppStart();
        loadSplashImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The handler is created lazily, so it can still be null here. Removing every callback
        // with a null token keeps the delayed runnable from running against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void startFlashAnimation() {
        // Fades from 20% to full opacity over 500 ms, well inside the 2000 ms delay.
        AlphaAnimation sa = new AlphaAnimation(0.2f, 1.0f);
        sa.setDuration(500);
        flashPhoto.startAnimation(sa);
    }


    public void loadSplashImage() {
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.splash)), flashPhoto, ImageOptions.splashOptions());
        startFlashAnimation();
        // Reusing an existing handler keeps one handler that onDestroy can clear. Each call still
        // posts another runnable.
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new SplashNavigateRunnable(this), splashDuration);
    }


    final void showGuideFragment() {
        final ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(0, 1);
        animator.setDuration(splashDuration / 5);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.addUpdateListener(new SplashAnimatorUpdateListener(this));
        animator.start();
        // commitAllowingStateLoss lets the replace go through even after state has been saved; the
        // cost is that the transaction can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.guide_container, new GuideFragment()).commitAllowingStateLoss();
    }


    public void routeLaunchIntent() {
        final Uri intentData = getIntent().getData();
        if (intentData != null) {
            // an already running task is brought back instead of starting a new one
            if (AppInfoPrefs.getInstance().isLastMaker()) {
                ActivityManager.RunningTaskInfo info = TaskUtils.getAppRunningTask();
                if (info != null) {
                    final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    manager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    finish();
                    return;
                }
            }
            // When the link SDK has a router, the router handles the link and this activity
            // finishes without starting MainActivity.
            if (MagicWindowSDK.getMLink() != null) {
                MagicWindowSDK.getMLink().router(intentData);
                finish();
                return;
            }
        }

        final Intent intent = new Intent(this, MainActivity.class);
        if (intentData != null) {
            // The link travels under its own extra key. putExtras then copies every extra from the
            // launch intent, so an incoming extra with the same key would replace it.
            intent.putExtra("extra_scheme_operate_json", intentData);
        }
        intent.putExtras(getIntent());
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
