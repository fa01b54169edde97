/*
 * Shows a 50dp message bar that slides down from the top of an activity and slides back up after a
 * hold time, and can finish the activity when it is done. There are two ways to show it.
 * showPromptWithOffset adds the bar to the activity's content view, and animatePrompt animates it
 * with an end listener. showToastPrompt wraps the bar in a toast window and animates it with
 * buildAnimator. Both paths use the same timing: a 250 ms slide in, a hold of duration ms (1500
 * when duration is 0) and a 250 ms slide out, all delayed by startOffset when it is positive.
 */
package cn.norvevik.liveapp.make.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;

import java.lang.reflect.Field;

/**
 * 提示视图
 * 通过调用静态方法，在页面上方以动画的形式弹出消息提示。
 */
public class PromptView extends FrameLayout
{
	/**
	 * Hold time in milliseconds used by the toast convenience methods; it equals the fallback used
	 * when duration is 0.
	 */
	public static final int DEFAULT_DURATION = 1500;

	/**
	 * The single centered child that shows the text; setupViews creates it once per instance.
	 */
	TextView messageView;

	public PromptView(Context context)
	{
		super(context);
        setupViews();
	}

	public PromptView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        setupViews();
	}

	public PromptView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setupViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PromptView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		setupViews();
	}

	/**
	 * Every constructor ends here, so each instance has exactly one child: white 14sp text
	 * centered in the frame, with 8dp side padding and no vertical padding.
	 */
	private void setupViews()
	{
		messageView = new TextView(getContext());
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		int hPadding = DisplayUtils.dpToPx(getContext(), 8f);
		messageView.setPadding(hPadding, 0, hPadding, 0);
		lp.gravity = Gravity.CENTER;
		messageView.setLayoutParams(lp);
		addView(messageView);
	}

	public void setPromptText(CharSequence message)
	{
		this.messageView.setText(message);
	}

	/**
	 * 在Activity内容视图的顶部以动画显示提示消息
	 */
	public static PromptView showPrompt(Activity activity, CharSequence message,
			int duration, boolean finish)
	{
		return showPromptWithOffset(activity, message, duration, 0, finish);
	}

	/**
	 * 拥有启动延时的自定义视图显示提示消息
	 * @param startOffset 提示启动延时毫秒
	 */
	public static PromptView showPromptWithOffset(Activity activity,
			CharSequence message, int duration, int startOffset, boolean finish)
	{

		// The bar is added as the last child of the content container, so it draws above the
		// content that is already there.
		ViewGroup container = (ViewGroup) activity
				.findViewById(android.R.id.content);

		int promptHeight = DisplayUtils.dpToPx(activity.getApplicationContext(), 50f);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, promptHeight);
		PromptView promptView = new PromptView(activity);
		promptView.setPromptText(message);
		promptView.setBackgroundColor(Color.parseColor("#f1ae21"));

		// The view is added before animating because animatePrompt moves it by translation
		// relative to this parent.
		container.addView(promptView, lp);
		animatePrompt(container, promptHeight, promptView, duration, startOffset, finish);

		return promptView;
	}

	/**
	 * 显示Toast提示消息
	 * @param activity 当前Activity
	 * @param message 提示消息
	 */
	public static PromptView showToastPrompt(Activity activity, CharSequence message, int duration, int startOffset, boolean finish)
	{
		// The toast window has no parent to match, so the width is the full display width in
		// pixels instead of MATCH_PARENT.
		int promptHeight = DisplayUtils.dpToPx(activity.getApplicationContext(), 50f);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth,
				promptHeight);
		final PromptView promptView = new PromptView(activity);
		promptView.setPromptText(message);
		promptView.setBackgroundColor(Color.parseColor("#f1ae21"));
		promptView.setLayoutParams(lp);

		// The wrapper frame becomes the toast's root view and has the same fixed size as the bar.
		FrameLayout container = new FrameLayout(activity);
		container.setLayoutParams(lp);
		container.addView(promptView);


		final Toast toast = new Toast(activity);
		// Top-start gravity with zero offsets and zero margins pins the toast window to the
		// top-left corner of the screen.
		toast.setGravity(Gravity.TOP | Gravity.START, 0, 0);
		toast.setMargin(0, 0);
		// The toast length, not duration, decides how long the window itself stays up.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(container);

		// This is called before show() so that the changed window animation is already set when
		// the toast window is added.
		applyToastAnimation(toast);

		toast.show();

		// The animator starts after show() and removes no view at its end, because the toast removes
		// its own window.
		Animator animator = buildAnimator(promptHeight, promptView, duration, startOffset);
		// When finish is true, the activity is finished only after the whole set ends, which is
		// startOffset + hold + 500 ms after start.
		if (finish)
		{
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					activity.finish();
				}
			});
		}
		animator.start();
		return promptView;
	}

	/**
	 * Uses reflection to reach the toast's private mTN object and its mParams window layout
	 * parameters, then sets the window animation style to R.style.Animation_Window. If either
	 * field is missing on the running platform, the NoSuchFieldException is logged as a warning
	 * and the toast keeps its default animation. An access failure is handled the same way.
	 */
	private static void applyToastAnimation(final Toast toast)
	{
		Class<? extends Toast> toastClass = toast.getClass();
		try {
			Field tnField = toastClass.getDeclaredField("mTN");
			tnField.setAccessible(true);
			Object tnObject = tnField.get(toast);
			Class<?> tnFieldType = tnField.getType();
			Field layoutParamsField = tnFieldType.getDeclaredField("mParams");
			layoutParamsField.setAccessible(true);
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) layoutParamsField.get(tnObject);
			lp.windowAnimations = R.style.Animation_Window; // 设置动画样式
		} catch (NoSuchFieldException e) {
			timber.log.Timber.w(e,"");
		} catch (IllegalAccessException e) {
			timber.log.Timber.w(e,"");
		}
	}

	/**
	 * Runs the slide animation for a bar inside the content container. It attaches an
	 * AnimationEndRemover built from the slide-out animator, the container, the bar and the finish
	 * flag.
	 */
	private static void animatePrompt(final ViewGroup container,
			int promptHeight, final PromptView promptView, int duration,
			int startOffset, final boolean finish)
	{

		// A duration of 0 means 1500 ms; any other value is used as the hold time unchanged.
		int startDelay = 1500;
		if (duration != 0)
		{
			startDelay = duration;
		}

		// Starting at minus the bar height puts the bar just above its parent's top edge, so the
		// slide in begins out of sight.
		promptView.setTranslationY(-promptHeight);
		AnimatorSet set = new AnimatorSet();
		// Animating "y" to 0 moves the bar's top edge to the top of its parent, whatever
		// translation it starts from.
		ObjectAnimator popupPrompt = ObjectAnimator.ofFloat(promptView, "y", 0)
				.setDuration(250);
		popupPrompt.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator vanishPrompt = ObjectAnimator
				.ofFloat(promptView, "y", -promptHeight).setDuration(250);
		// Both animators start together, so delaying the slide out by 250 + hold makes it begin
		// just as the slide in ends. With duration 1500, the bar is fully shown from 250 ms to
		// 1750 ms and gone at 2000 ms.
		vanishPrompt.setStartDelay(250 + startDelay);
		popupPrompt.setInterpolator(new AccelerateInterpolator());

		set.playTogether(popupPrompt, vanishPrompt);
		// The offset delays the whole set; an offset of zero or less adds no delay.
		if (startOffset > 0)
		{
			set.setStartDelay(startOffset);
		}

		set.addListener(new AnimationEndRemover(vanishPrompt, container,
				promptView, finish));
		set.start();
	}

	/**
	 * Builds the same timed set as animatePrompt, but adds no listener and does not start it, so
	 * the caller can add its own end handling and start it after the toast is shown.
	 */
	private static Animator buildAnimator(int promptHeight,
			PromptView promptView, int duration, int startOffset)
	{

		int startDelay = 1500;
		if (duration != 0)
		{
			startDelay = duration;
		}

		promptView.setTranslationY(-promptHeight);
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator popupPrompt = ObjectAnimator.ofFloat(promptView, "y", 0)
				.setDuration(250);
		popupPrompt.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator vanishPrompt = ObjectAnimator
				.ofFloat(promptView, "y", -promptHeight).setDuration(250);
		vanishPrompt.setStartDelay(250 + startDelay);
		popupPrompt.setInterpolator(new AccelerateInterpolator());

		set.playTogether(popupPrompt, vanishPrompt);
		if (startOffset > 0)
		{
			set.setStartDelay(startOffset);
		}

		return set;
	}

	/**
	 * 显示提示消息，显示时长为默认时长
	 * @param activity 当前Activity
	 * @param message 提示的消息
	 */
	public static PromptView showToast(Activity activity, String message)
	{
		// Toast path with a 1500 ms hold and no start delay; the activity stays open.
		return showToastPrompt(activity, message, DEFAULT_DURATION, 0, false);
	}

	public static PromptView showDefaultPrompt(Activity activity, String message)
	{
		// Same result as showToast: toast path, default hold, activity left open.
		return showToastWithFlag(activity, message, false);
	}

	public static PromptView showToastWithFlag(Activity activity, String message, boolean finish)
	{
		// Toast path with default timing; finish decides whether the activity is finished once the
		// slide out ends.
		return showToastPrompt(activity, message, DEFAULT_DURATION, 0, finish);
	}

}
