/*
 * A full-size FrameLayout overlay that holds one small round red "NO!" label. Touch events first
 * go to a ViewDragHelper, which takes its drag decisions from BombDragCallback. A
 * GestureDetectorCompat driven by BombGestureListener then decides whether onTouchEvent consumes
 * them. addToActivity lays an instance over an activity's content.
 */
package cn.norvevik.liveapp.make.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;

public class BombButton extends FrameLayout {

    ViewDragHelper dragHelper;
    TextView label;

    GestureDetectorCompat gestureDetector;

    /**
     * Field initializers run before any constructor body, so both listeners already exist when
     * initViews hands them on.
     */
    private ViewDragHelper.Callback dragCallback = new BombDragCallback(BombButton.this);

    private GestureDetector.OnGestureListener gestureListener = new BombGestureListener(BombButton.this);

    public BombButton(Context context) {
        super(context);
        initViews();
    }

    public BombButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public BombButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BombButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }


    private void initViews() {
        // addView without params keeps these, so the overlay fills its parent.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        label = new TextView(getContext());
        label.setTextColor(0xffffff00);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setText("NO!");
        label.setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(80);
        drawable.setSize(160, 160);
        drawable.setColor(0xffff0000);
        drawable.setStroke(2, 0xffffff00);
        // As a background, the drawable is stretched to the label's 30 dp bounds, so its 160 px
        // size is only an intrinsic size.
        label.setBackgroundDrawable(drawable);
        LayoutParams params = new LayoutParams(
                DisplayUtils.dpToPx(getContext(), 30), DisplayUtils.dpToPx(getContext(), 30));
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        params.leftMargin = 30;
        // Margins are raw pixels. On a 1920 px tall screen, the label starts 30 px from the left
        // and 960 px from the top.
        params.topMargin = heightPixels / 2;
        label.setLayoutParams(params);
        this.addView(label);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Both helpers see every event. Only the gesture detector's result decides whether the
        // rest of a gesture reaches this view.
        return gestureDetector.onTouchEvent(event);
    }

    // Places a new BombButton over the activity's content view.
    public static void addToActivity(Activity activity) {
        // Each call adds one more overlay on top of the existing content.
        ViewGroup content_layout = (ViewGroup) activity.findViewById(android.R.id.content);
        content_layout.addView(new BombButton(activity));
    }
}
