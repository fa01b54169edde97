/*
 * The constructor builds the whole view tree in code and sizes the popup to the parent. show then
 * either displays it at once or posts showOver to the parent until the parent has a window.
 * showOver and dismiss share the dismissed flag, so a HUD dismissed before its deferred show never
 * appears. The rotation starts only in showOver, and the animation is handed to the listener the
 * popup calls when it closes.
 */
package cn.norvevik.liveapp.make.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;

/**
 * 加载提示
 * A spinning runner with a message, in a popup laid over the parent view. The popup covers the
 * parent and takes its touches, so nothing beneath can be used until dismiss. It does not take
 * focus, so Back still reaches the activity.
 */
public class LoadingHUD {

    /**
     * The outer ring image, and the only view the rotation runs on. The inner image is stacked in
     * the same frame and stays still.
     */
    ImageView mRunner;
    private final PopupWindow popupWindow;
    private final RotateAnimation animation;
    /**
     * False until dismiss is called; once it is true, showOver does nothing.
     */
    private boolean dismissed;

    private LoadingHUD(Context context, ViewGroup parent, String text) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(context, 16);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundResource(R.drawable.maker_loading_background);

        FrameLayout runnerFrame = new FrameLayout(context);
        FrameLayout.LayoutParams runnerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mRunner = new ImageView(context);
        mRunner.setImageResource(R.drawable.maker_loading_outer);
        runnerFrame.addView(mRunner, runnerParams);
        ImageView inner = new ImageView(context);
        inner.setImageResource(R.drawable.maker_loading_inner);
        // Copies the params so both images are centred on each other in the frame.
        runnerFrame.addView(inner, new FrameLayout.LayoutParams(runnerParams));
        box.addView(runnerFrame);

        // An empty text shows the runner alone.
        if (!TextUtils.isEmpty(text)) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(0, DisplayUtils.dpToPx(context, 8), 0, 0);
            box.addView(label);
        }

        FrameLayout cover = new FrameLayout(context);
        cover.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Before layout the parent has no size yet; the popup then covers the whole window.
        int width = parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(cover, width, height, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);

        animation = new RotateAnimation(0.0f, 358.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn every 1200 ms, easing in and out on each turn, and restarting without end.
        animation.setDuration(1200);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        popupWindow.setOnDismissListener(new LoadingDismissListener(this, animation));
    }

    /**
     * Shows a HUD over parent with the given text. A parent not yet attached to a window gets the
     * HUD as soon as it is, unless it was dismissed before.
     */
    public static LoadingHUD show(Context context, ViewGroup parent, String text) {
        LoadingHUD hud = new LoadingHUD(context, parent, text);
        if (parent.getWindowToken() != null) {
            // A window token means the parent is attached, so the popup can be shown right away.
            hud.showOver(parent);
        } else {
            parent.post(new LoadingShowRunnable(hud, parent));
        }
        return hud;
    }

    final void showOver(View parent) {
        // Checked again because the posted run may come after dismiss, or while the parent still
        // has no window; in either case the HUD is not shown.
        if (dismissed || parent.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // NO_GRAVITY places the popup's top-left corner at the parent's position in the window, so
        // it lies exactly over the parent.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
        mRunner.startAnimation(animation);
    }

    public void dismiss() {
        // Set before the popup is dismissed, so a pending showOver sees it. Dismissing a popup
        // that never showed does nothing.
        dismissed = true;
        popupWindow.dismiss();
    }
}
