/*
 * Forwards each pinch step from a ScaleGestureDetector to TouchImageView.zoomBy, with the step's
 * scale factor and focus point.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.ScaleGestureDetector;

/**
 * Turns pinch steps into zoom steps of a TouchImageView.
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final TouchImageView view;

    ZoomScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Returning true makes the detector measure the next factor from this step rather than
        // from the gesture's start.
        return true;
    }
}
