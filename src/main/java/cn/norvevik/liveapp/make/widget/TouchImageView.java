/*
 * Keeps the image's placement as a zoom factor plus a translation of the image's top-left corner,
 * and rebuilds the view's drawing matrix from them whenever the image, view size, scale type, zoom
 * or touch input changes. Every change goes through applyZoom, which places the image from the
 * stored centre point, or applyMatrix, which places it from the stored translation. applyMatrix
 * clamps the translation and writes the centre point back, so the two stay in step. Pinch steps
 * arrive from ZoomScaleListener through zoomBy and drags through handleTouchEvent, and nothing is
 * placed until isReady sees both a sized drawable and a sized view.
 */
package cn.norvevik.liveapp.make.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image can be zoomed and moved, by pinch and drag gestures passed to
 * handleTouchEvent or through setZoom.
 * <p>
 * Zoom is a factor over the size the scale type gives the image; with CENTER that is the image's
 * own pixel size, so zoom 2 shows each image pixel as 2x2 view pixels. Positions are fractions of
 * the image, (0.5, 0.5) being its centre. Along each axis the zoomed image either covers the view
 * (when larger) or is centred in it (when smaller). Zoom and position set before the image or the
 * view size are known are applied once both are.
 */
public class TouchImageView extends ImageView {

    /**
     * Starts as FIT_CENTER, the ImageView default. It only chooses the base scale in getBaseScale,
     * because the scale type the view really uses is set to MATRIX in the constructor.
     */
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * Reused for every placement; setScale resets it before the translation is added.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Factor over the base scale; setZoom and zoomBy keep it within minZoom and maxZoom.
     */
    private float currentZoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /**
     * Image point, as fractions of the image, shown at the centre of the view.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    /**
     * View position of the image's top-left corner.
     */
    private float transX;
    private float transY;
    /**
     * Mean finger position from the previous touch event, which is the origin of the next drag
     * step.
     */
    private float lastFocusX;
    private float lastFocusY;

    public TouchImageView(Context context) {
        super(context);
        // Calls ImageView's own setter, bypassing the override, so drawing goes through the matrix
        // while the scaleType field keeps FIT_CENTER.
        super.setScaleType(ScaleType.MATRIX);
        // The listener holds this view and calls zoomBy on each pinch step.
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
    }

    /**
     * The type is kept for getScaleType and for the zoom's base size; the view itself always
     * draws through its own matrix.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyZoom();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyZoom();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        applyZoom();
    }

    /**
     * A new size re-places the image from the stored centre point, so the same image point stays
     * centred after a resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    /**
     * Only stores the limit; the current zoom is not re-clamped until the next setZoom or zoomBy.
     */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * Zooms to zoom, kept within the min and max zoom, with the image point (focusX, focusY)
     * brought as near the view's centre as the covering rule allows.
     */
    public void setZoom(float zoom, float focusX, float focusY) {
        currentZoom = Math.max(minZoom, Math.min(zoom, maxZoom));
        centerX = focusX;
        centerY = focusY;
        applyZoom();
    }

    /**
     * Takes over another view's scale type, zoom limits, zoom and position.
     */
    public void setZoom(TouchImageView view) {
        // The fields are copied directly, so the clamp in setZoom uses the other view's limits and
        // applyZoom sees the copied scale type.
        scaleType = view.getScaleType();
        minZoom = view.minZoom;
        maxZoom = view.maxZoom;
        PointF center = view.getScrollPosition();
        setZoom(view.getCurrentZoom(), center.x, center.y);
    }

    /**
     * The image point, as fractions of the image, at the centre of the view.
     */
    public PointF getScrollPosition() {
        return new PointF(centerX, centerY);
    }

    /**
     * The part of the image in view, as fractions of the image. All NaN while there is no image or
     * the view has no size yet.
     */
    public RectF getZoomedRect() {
        if (!isReady()) {
            return new RectF(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
        }
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();
        // Example: view width 400, transX -200 and image width 800 give left 200/800 = 0.25 and
        // right 600/800 = 0.75. When the image is narrower than the view, transX is positive and
        // the bounds clamp to 0 and 1.
        return new RectF(
                Math.max(0f, -transX / imageWidth),
                Math.max(0f, -transY / imageHeight),
                Math.min(1f, (getWidth() - transX) / imageWidth),
                Math.min(1f, (getHeight() - transY) / imageHeight));
    }

    /**
     * Feeds a touch event, in this view's coordinates, to the pinch and drag handling. A pinch
     * zooms around the fingers; moving the fingers drags the image.
     */
    public void handleTouchEvent(MotionEvent event) {
        // The detector sees every event first and may call zoomBy through the listener before the
        // drag below is applied to the same move.
        scaleDetector.onTouchEvent(event);

        // The drag follows the mean point of the fingers still down, so adding or lifting a
        // finger does not make the image jump.
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so its index is left out
        // of the mean.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isReady()) {
                    // Pans by how far the finger mean moved since the last event; applyMatrix then
                    // clamps the result.
                    transX += focusX - lastFocusX;
                    transY += focusY - lastFocusY;
                    applyMatrix();
                }
                break;
            default:
                break;
        }
        // Stored on every event, including down and pointer changes, so the next move is measured
        // from the fingers now down.
        lastFocusX = focusX;
        lastFocusY = focusY;
    }

    /**
     * Multiplies the zoom by factor, within the limits, keeping the view point (focusX, focusY)
     * over the same image point.
     */
    final void zoomBy(float factor, float focusX, float focusY) {
        if (!isReady()) {
            return;
        }
        float zoom = Math.max(minZoom, Math.min(currentZoom * factor, maxZoom));
        // The ratio actually applied after clamping. Near maxZoom it is below factor, and it is 1
        // when the zoom is already at the limit.
        float applied = zoom / currentZoom;
        currentZoom = zoom;
        // Keeps the image point under the focus fixed. With transX 0, focusX 100 and applied 2,
        // the point 100 px into the image moves to 200 px in, so transX becomes 100 - 200 = -100
        // and that point stays at view x 100.
        transX = focusX - (focusX - transX) * applied;
        transY = focusY - (focusY - transY) * applied;
        applyMatrix();
    }

    private boolean isReady() {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size report -1 and a view not yet laid out reports 0;
        // either would give zero or negative sizes in the scale and centre divisions.
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0;
    }

    private float getBaseScale() {
        Drawable drawable = getDrawable();
        // Example: view 400x300 and image 800x400 give scaleX 0.5 and scaleY 0.75. CENTER_CROP
        // takes 0.75 to fill the view, while CENTER_INSIDE and all other types take 0.5.
        // CENTER_INSIDE never enlarges past 1.
        float scaleX = (float) getWidth() / drawable.getIntrinsicWidth();
        float scaleY = (float) getHeight() / drawable.getIntrinsicHeight();
        switch (scaleType) {
            case CENTER:
                return 1f;
            case CENTER_CROP:
                return Math.max(scaleX, scaleY);
            case CENTER_INSIDE:
                return Math.min(1f, Math.min(scaleX, scaleY));
            default:
                return Math.min(scaleX, scaleY);
        }
    }

    private float getImageWidth() {
        return getDrawable().getIntrinsicWidth() * getBaseScale() * currentZoom;
    }

    private float getImageHeight() {
        return getDrawable().getIntrinsicHeight() * getBaseScale() * currentZoom;
    }

    /**
     * Places the image from the zoom and the centre point.
     */
    private void applyZoom() {
        if (!isReady()) {
            return;
        }
        // Puts image point centerX at the view's middle. View width 400, image width 800 and
        // centerX 0.5 give transX 200 - 400 = -200.
        transX = getWidth() / 2f - centerX * getImageWidth();
        transY = getHeight() / 2f - centerY * getImageHeight();
        applyMatrix();
    }

    /**
     * Applies the covering rule to the translation, sets the matrix and updates the centre point.
     */
    private void applyMatrix() {
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();
        // Clamped before the matrix is built, so drags and zooms can never uncover view space
        // along an axis the image covers.
        transX = fixTranslation(transX, getWidth(), imageWidth);
        transY = fixTranslation(transY, getHeight(), imageHeight);
        float scale = getBaseScale() * currentZoom;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(transX, transY);
        setImageMatrix(imageMatrix);
        // Written back from the clamped translation, so a centre the covering rule refuses is
        // replaced by the nearest reachable one and reused by later applyZoom calls.
        centerX = (getWidth() / 2f - transX) / imageWidth;
        centerY = (getHeight() / 2f - transY) / imageHeight;
    }

    private static float fixTranslation(float translation, float viewSize, float imageSize) {
        // Example along one axis: view 400 and image 300 give 50, which centres the image. View
        // 400 and image 800 allow -400 to 0, so translation 100 becomes 0 and -500 becomes -400.
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(translation, 0));
    }
}
