/*
 * Shows one image element of a scene as a zoomable TouchImageView placed at the model's left, top,
 * width and height, and turns touches into checking and unchecking. While the layout is unchecked,
 * touches go to the gesture listener, and a tap there toggles the checked state. Once the layout
 * is checked, onInterceptTouchEvent claims every event, so onTouchEvent forwards it to the image
 * view in edit mode. A tap that unchecks the layout is passed to the owning SceneLayoutGroup,
 * which may hand it to a layout below. bindModel sets the model and imageView that the other
 * methods read.
 */
package cn.norvevik.liveapp.make.layer;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.layout.ImageItem;
import cn.norvevik.liveapp.make.widget.TouchImageView;

public class ImageSceneLayout extends BaseImageSceneLayout {
    /**
     * Receives every event in onTouchEvent except a down press made while another layout in the
     * group is checked.
     */
    GestureDetectorCompat gestureDetector;

    public ImageSceneLayout(Context context, SceneLayoutGroup group) {
        super(context, group);

        final ImageSceneLayout.ImageGestureListener imageGestureListener = new ImageSceneLayout.ImageGestureListener();
        gestureDetector = new GestureDetectorCompat(context, imageGestureListener);

    }


    @Override
    public void bindModel(ImageElement model) {
        this.model = model;
        // Drops any image view from an earlier bind so the layout holds exactly one child.
        removeAllViews();


        TouchImageView sceneImageView = new TouchImageView(getContext());
        // Places the image at the model's position and size; SceneLayout.onLayout reads left and
        // top from these params.
        SceneLayoutParams layoutParams = new SceneLayoutParams(getImageModel().left, getImageModel().top, getImageModel().width, getImageModel().height);
        addView(sceneImageView,layoutParams);

        this.imageView = sceneImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Zoom runs from the model's fit scale up to ten times.
        imageView.setMinZoom(getImageModel().getFitScale());
        imageView.setMaxZoom(10.0f);
    }

    @Override
    public Rect getImageDrawRect() {
        // Model rectangle in this layout's coordinates: left 10, top 20, width 100, height 50
        // gives (10, 20, 110, 70).
        return new Rect(getImageModel().left, getImageModel().top, getImageModel().left + getImageModel().width, getImageModel().top + getImageModel().height);
    }

    @Override
    protected PointF getClickPoint() {
        return clickPoint;
    }

    @Override
    public Rect getDisplayRectInScreen() {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // Screen position of the image view with the status bar height subtracted from both
        // vertical edges, so the rect is measured from just below the status bar.
        return new Rect(location[0],
                location[1] - DeviceUtils.getStatusBarHeight(getContext()),
                location[0] + imageView.getWidth(),
                location[1] - DeviceUtils.getStatusBarHeight(imageView.getContext()) + imageView.getHeight()

        );

    }

    @Override
    public void setClickPoint(PointF clickPoint) {
        this.clickPoint = clickPoint;
    }

    @Override
    protected BaseImageSceneLayout getSelf() {
        return this;
    }

    /**
     * Called by the group when a tap on another layout is passed down here; it records the point
     * and checks this layout directly instead of toggling.
     */
    @Override
    public void onTap(int x, int y) {
        setClickPoint(new PointF(x, y));
        setChecked(true);
    }

    /**
     * While checked, every event is taken from the image view child, so onTouchEvent decides what
     * the image receives.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isChecked();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        final int action = MotionEventCompat.getActionMasked(event);
        // Skips only a down press while some other layout is checked, leaving that press to the
        // checked layout; with nothing checked, or with this layout checked, the down is
        // processed.
        if (action != MotionEvent.ACTION_DOWN || !group.hasCheckedLayout() || group.getCheckedSceneLayout() == this) {
            if (isChecked() && editMode) {
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                // The offset is undone after the image handles the event, so the gesture detector
                // below sees the original coordinates.
                event.offsetLocation(-location[0], -location[1]);
                imageView.handleTouchEvent(event);
                event.offsetLocation(location[0], location[1]);
            }

            // For a down the result is onDown's, so a false there stops the rest of that gesture
            // from reaching this view.
            handled = gestureDetector.onTouchEvent(event);
        }

        return handled;

    }


    public ImageItem getImageModel() {
        return (ImageItem) model;

    }

    @Override
    protected void updateImageSize(int width, int height) {
        super.updateImageSize(width, height);
        // Stores the source size scaled by the model scale, rounded half up: width 333 at scale
        // 1.5 gives 499.5 + 0.5, truncated to 500.
        getImageModel().dataWidth = (int) (width * getImageModel().getScale() + 0.5);
        getImageModel().dataHeight = (int) (height * getImageModel().getScale() + 0.5);
    }

    private class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            final int x = (int) e.getX();
            final int y = (int) e.getY();

            // Claims the gesture only when already checked or when the point hits this layout, so
            // taps outside an unchecked image fall through.
            return isChecked() || hitTest(x, y);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final int x = (int) e.getX();
            final int y = (int) e.getY();


            ImageSceneLayout.this.clickPoint = new PointF(x, y);
            // A first tap checks the layout and the next tap unchecks it.
            setChecked(!isChecked());
            if (!isChecked()) {
                // After unchecking, the same point is offered to another layout in the group,
                // which gets onTap if it is hit and either this layout is not hit there or the
                // other has a higher z-index.
                group.dispatchTap(ImageSceneLayout.this.getSelf(), x, y);
            }


            return true;
        }

    }

    private void checkLayoutAt(SceneLayout sceneLayout, int x, int y) {
        if (sceneLayout instanceof ImageSceneLayout || (sceneLayout instanceof TextSceneLayout)) {
            if (sceneLayout instanceof ImageSceneLayout) {
                ((ImageSceneLayout) sceneLayout).setClickPoint(new PointF(x, y));
            }
            sceneLayout.setChecked(true);

        }
    }
}
