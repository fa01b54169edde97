/*
 * Shows a scene's background image in a TouchImageView that fills the whole layer, and keeps its
 * checked state in this layout's own selected flag rather than the image view's. Every touch is
 * intercepted. While checked and in edit mode, touches go straight to the image view. Otherwise a
 * gesture detector turns single taps into toggling the checked state. Checking shows the edit menu
 * and a short scale animation; unchecking leaves edit mode and hands the tap to the group. Hit
 * tests use a screen rect shifted up by the status bar height.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.make.layout.BackgroundElement;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.widget.TouchImageView;

public class BackSceneLayout extends BaseImageSceneLayout {
    private final GestureDetectorCompat gestureDetector;

    public BackSceneLayout(Context context, SceneLayoutGroup group) {
        super(context, group);
        TapGestureListener tapGestureListener = new TapGestureListener();
        gestureDetector = new GestureDetectorCompat(context, tapGestureListener);
    }

    public BackgroundElement getBackModel() {
        return (BackgroundElement) model;
    }

    @Override
    public void bindModel(ImageElement image) {
        removeAllViews();
        // The view is stored in the inherited imageView field, which loadImage and the zoom
        // methods use. setModel calls bindModel before reloadImage for this reason.
        TouchImageView imageView = new TouchImageView(getContext());
        SceneLayoutParams layoutParams = new SceneLayout.SceneLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setMaxWidth(image.width);
        imageView.setMaxHeight(image.height);
        addView(imageView, layoutParams);
        // With no FIT scaling, sizing comes from the zoom set later by zoomToFit or restoreZoom,
        // capped at 10x.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setMaxZoom(10);
        this.imageView = imageView;
    }

    @Override
    protected BaseImageSceneLayout getSelf() {
        return this;
    }

    @Override
    protected PointF getClickPoint() {
        return clickPoint;
    }

    @Override
    public Rect getImageDrawRect() {
        // Insets by 1dp per side so the 1dp border stroke stays inside the layer. For example, at
        // 3px per dp on a 1080x600 layer this gives Rect(3,3,1077,597).
        int diff = DisplayUtils.dp2px(getContext(), 1);
        return new Rect(0 + diff, 0 + diff, getWidth() - diff, getHeight() - diff);
    }

    @Override
    public Rect getDisplayRectInScreen() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // For example, with a screen location of (0,300) and a 72px status bar, the top is 228.
        // hitTest compares against this rect, so callers must pass coordinates with the same
        // origin.
        return new Rect(loc[0],
                loc[1] - DeviceUtils.getStatusBarHeight(getContext()),
                loc[0] + getWidth(),
                loc[1] - DeviceUtils.getStatusBarHeight(getContext()) + getHeight());
    }

    @Override
    protected void reloadImage() {
        loadImage(model.imageUrl);
        // A color of 0 is skipped, leaving the existing background as it is.
        if (getBackModel().color != 0) {
            setBackgroundColor(getBackModel().color);
        }
    }

    @Override
    public boolean isChecked() {
        // Reads the layout's selected flag, not imageView's as the base does, so setChecked below
        // must set the same flag.
        return isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        this.checked = checked;
        if (!checked) {
            clipping = false;
        }
        // Redraws the draw rect so the base class adds or removes the border.
        invalidate(getImageDrawRect());
        if (checked) {
            showMenu();
            // Runs a brief 1.0 → 0.9 → 1.0 sequence, passing each value to BackScaleListener.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f);
            animator.addUpdateListener(new BackScaleListener(this));
            animator.start();
        } else {
            // Leaving edit mode sends later touches to the gesture detector again.
            setInEditMode(false);
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        return getDisplayRectInScreen().contains(x, y);
    }

    @Override
    public void onTap(int x, int y) {
        // 背景图层无需处理
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true means the child image view never receives events directly; all of them
        // arrive in onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isChecked() && editMode) {
            // Until a drawable is loaded, touches are consumed but ignored.
            if (imageView.getDrawable() != null) {
                imageView.handleTouchEvent(event);
            }
            return true;
        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Claiming ACTION_DOWN keeps the detector receiving the gesture so it can report
            // onSingleTapUp.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            // Set before setChecked, because setChecked(true) calls showMenu, which anchors the
            // menu at getClickPoint().
            clickPoint = new PointF(x, y);
            setChecked(!isChecked());
            // The group gets the tap only when this tap unchecked the layer. A tap that checks it
            // is handled here alone.
            if (!isChecked()) {
                group.dispatchTap(getSelf(), x, y);
            }
            return true;
        }
    }

}
