/*
 * Stacks scene layers and routes taps among them by child order, hit testing and z-index. Checked
 * state lives in the layers, and the group scans its children to find the checked one. Its own
 * gesture detector acts only on touches that reach it: a down is consumed while some layer is
 * checked, and a tap then unchecks that layer. Layers call dispatchTap and handleTap to pass a tap
 * to another layer at the same point.
 */
package cn.norvevik.liveapp.make.layer;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SceneLayoutGroup extends FrameLayout {
     GestureDetectorCompat gestureDetector;

    public SceneLayoutGroup(Context context) {
        super(context);
        gestureDetector = new GestureDetectorCompat(context, new GroupGestureListener());


    }

    /**
     * Scans from the first child and ignores the caller and non-scene children; it returns true if
     * any other layer is hit.
     */
    public boolean hasLayoutAt(SceneLayout sceneLayout, int x, int y) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != sceneLayout && view instanceof SceneLayout && ((SceneLayout) view).hitTest(x, y)) {
                return true;
            }

        }
        return false;
    }

    public SceneLayout findLayoutAt(SceneLayout sceneLayout, int x, int y) {
        int count = getChildCount();
        // Scans from the last child, the one drawn on top, so the topmost other layer at the point
        // wins.
        for (int i = count - 1; i >= 0; i--) {

            View view = getChildAt(i);

            if (view != sceneLayout && view instanceof SceneLayout && ((SceneLayout) view).hitTest(x, y)) {
                return ((SceneLayout) view);
            }

        }
        return null;
    }


    public void dispatchTap(SceneLayout sceneLayout,int x, int y) {
        // Checked first so that findLayoutAt below returns a layer, since both test the same
        // children.
        if (hasLayoutAt(sceneLayout,x, y)) {
            final SceneLayout sceneLayoutAt = findLayoutAt(sceneLayout, x, y);
            // The tap is passed on when the caller is not hit there or the found layer has a
            // higher z-index: with the caller at z 2 and the other at z 5, both hit, the other
            // gets onTap.
            if (!sceneLayout.hitTest(x, y) || sceneLayoutAt.getZIndex() > sceneLayout.getZIndex()) {
                sceneLayoutAt.onTap(x, y);
            }

        }
    }

    public void setPrimary() {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {

            View view = getChildAt(i);

            if (view instanceof TextSceneLayout) {
                ((TextSceneLayout) view).flashOutline();
            }

        }
    }

    public boolean hasCheckedLayout() {
        final int count = getChildCount();

        // This method and getCheckedSceneLayout both stop at the first checked layer in child
        // order.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SceneLayout) {
                if (((SceneLayout) child).isChecked()) {
                    return true;
                }
            }

        }

        return false;
    }

    public SceneLayout getCheckedSceneLayout() {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SceneLayout) {
                SceneLayout sceneLayout = (SceneLayout) child;
                if (sceneLayout.isChecked()) {
                    return sceneLayout;
                }
            }

        }

        return null;
    }

    /**
     * Returns the z-index of the last scene child, or 0 when there is none.
     */
    public int getTopZIndex() {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {

            View view = getChildAt(i);

            if (view instanceof SceneLayout) {
                return ((SceneLayout) view).getZIndex();
            }

        }
        return 0;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public boolean handleTap(SceneLayout sceneLayout, int x, int y) {
        boolean checked = false;
        // For a form layer, the tap counts as checked when it selects a field there; otherwise it
        // moves the check from one text layer to another text layer under the point without
        // showing the menu.
        if (sceneLayout instanceof FormSceneLayout) {
            boolean selectField = ((FormSceneLayout) sceneLayout).selectFieldAt(x, y);
            if (selectField) {
                checked = true;
            }
        } else {
            SceneLayout textSceneLayout = findLayoutAt(sceneLayout, x, y);
            if (textSceneLayout != null && sceneLayout instanceof TextSceneLayout && textSceneLayout instanceof TextSceneLayout) {
                sceneLayout.setChecked(false);
                ((TextSceneLayout) textSceneLayout).setCheckedWithoutShowMenu();
                checked = true;
            }

        }
        return checked;
    }
    private class GroupGestureListener extends  GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            boolean consume = false;
            final int action = MotionEventCompat.getActionMasked(e);
            if (action == MotionEvent.ACTION_DOWN) {
                if (hasCheckedLayout()) {
                    // Keeps parents from intercepting the rest of the gesture so the tap can reach
                    // onSingleTapUp.
                    SceneLayoutGroup.this.requestDisallowInterceptTouchEvent(true);
                    consume = true;
                }
            }

            return consume;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean consume=false;

            // A tap that reaches the group while a layer is checked unchecks that layer and
            // consumes the tap.
            if (hasCheckedLayout()) {
                SceneLayout checkedSceneLayout = getCheckedSceneLayout();
                checkedSceneLayout.setChecked(false);
                consume = true;
            }
            return consume;
        }
    }
}
