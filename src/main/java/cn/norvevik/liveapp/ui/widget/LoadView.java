/*
 * A FrameLayout that centres two stacked images and spins the outer one in an endless rotation.
 * The animation starts when the view is attached, when it becomes visible and on restartAnimation,
 * and it stops when the view is detached or hidden.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvevik.liveapp.R;

public class LoadView extends FrameLayout {

    /**
     * Only this image is animated; the inner image stays still.
     */
    private ImageView outerImageView;

    private RotateAnimation rotateAnimation;

    public LoadView(Context context) {
        super(context);
        initViews();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        outerImageView = new ImageView(getContext());
        outerImageView.setImageResource(R.drawable.maker_loading_outer);
        outerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        outerImageView.setLayoutParams(params);
        addView(outerImageView);

        ImageView innerImageView = new ImageView(getContext());
        innerImageView.setImageResource(R.drawable.maker_loading_inner);
        outerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        innerImageView.setLayoutParams(params);
        addView(innerImageView);

        // One turn goes from 0 to 358 degrees around the image centre, lasts 1200 ms with
        // ease-in-out timing and restarts endlessly.
        rotateAnimation = new RotateAnimation(0.0f, 358.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setInterpolator(new FastOutSlowInInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the spin, so the view spins as soon as it is shown without any call
        // from outside.
        if (rotateAnimation != null)
            outerImageView.startAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rotateAnimation.cancel();
    }

    /**
     * Visibility drives the animation: visible starts it over, while invisible or gone clears it
     * from the outer image.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (rotateAnimation != null)
                outerImageView.startAnimation(rotateAnimation);
        } else {
            outerImageView.clearAnimation();
        }
    }

    /**
     * Starts the spin over from 0 degrees.
     */
    public void restartAnimation() {
        if (rotateAnimation != null)
            outerImageView.startAnimation(rotateAnimation);
    }
}
