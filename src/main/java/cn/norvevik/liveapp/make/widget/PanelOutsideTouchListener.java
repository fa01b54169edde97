/*
 * Touch handler on the panel's root view. It closes the panel when a finger lifts above the top
 * edge of the menu container, treating that area as outside the menu.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.MotionEvent;
import android.view.View;

class PanelOutsideTouchListener implements View.OnTouchListener {

    final PanelTouchSetupRunnable setup;

    PanelOutsideTouchListener(PanelTouchSetupRunnable setup) {
        this.setup = setup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int height = setup.panel.menuContainer.getTop();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: with the container's top at 600, a release at y 400 dismisses the panel and
            // a release at y 700 does not.
            if (y < height) {
                setup.panel.dismiss();
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view so that ACTION_UP arrives.
        return true;
    }
}
