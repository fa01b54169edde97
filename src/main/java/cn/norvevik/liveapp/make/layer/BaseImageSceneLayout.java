/*
 * Base for image layers: it holds an ImageElement model and a TouchImageView, loads the model's
 * image, and keeps the model's zoom, centre point and zoomed rect in step with the view. Images
 * come from the filtered-bitmap cache when possible, otherwise through Universal Image Loader with
 * an optional filter processor. Subclasses must create imageView in bindModel, which setModel runs
 * before reloadImage, and must supply the draw and screen rects, the click point and getSelf.
 * Checking a layer shows a popup edit menu and a scale animation. While clipping, dispatchDraw
 * overlays a rule-of-thirds grid and, when there is room, a centre cross with arrow handles.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.image.FilterFactory;
import cn.norvevik.liveapp.make.image.FilterProcessor;
import cn.norvevik.liveapp.make.image.ImageCache;
import cn.norvevik.liveapp.make.layout.ImageElement;
import cn.norvevik.liveapp.make.widget.PopupMenu;
import cn.norvevik.liveapp.make.widget.TouchImageView;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseImageSceneLayout extends SceneLayout {
    /**
     * Set by setModel. hasFilter, reloadImage, restoreZoom and getZIndex dereference it without a
     * null check.
     */
    ImageElement model;
    TouchImageView imageView;
    Paint borderPaint;
    protected PointF clickPoint;
    protected boolean checked;
    protected boolean clipping;
    protected int crossSize;
    SceneLayoutGroup group;
    boolean editMode;
    private long lastUpdateTime;

    public BaseImageSceneLayout(Context context, SceneLayoutGroup group) {
        super(context);
        this.group = group;
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.maker_scene_view_selected_border));
        borderPaint.setStrokeWidth(DisplayUtils.dp2px(context, 1));
        borderPaint.setStyle(Paint.Style.STROKE);
        // Full length of the centre cross drawn by drawHandles.
        this.crossSize = DisplayUtils.dp2px(context, 40f);
    }

    public void setClickPoint(PointF clickPoint) {
        this.clickPoint = clickPoint;
    }

    public TouchImageView getImageView() {
        return imageView;
    }

    public ImageElement getBaseImageModel() {
        return model;
    }

    public void setFilterTypeAndUpdateImage(String filterType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", FilterFactory.getFilterName(filterType));
        // The usage event is sent before the checks below, so it is recorded even when the filter
        // is unchanged.
        com.umeng.analytics.f.a(getContext().getApplicationContext(), "image_filter_use", map);
        // Reloads only when the filter really changes. getFilterType maps a missing filter to
        // "filter_origin" for this comparison.
        if (model != null && !isFilterType(filterType)) {
            model.filterType = filterType;
            reloadImage();
        }
    }

    private boolean isFilterType(String filterType) {
        return getFilterType().equals(filterType);
    }

    protected void reloadImage() {
        loadImage(model.imageUrl);
    }

    protected void restoreZoom() {
        // Needs a non-null centerPoint; loadImage checks hasZoomState first.
        imageView.setZoom(model.imageZoom, model.centerPoint.x, model.centerPoint.y);
    }

    protected boolean hasZoomState() {
        return imageView != null && imageView.getDrawable() != null && model.centerPoint != null;
    }

    public void loadImage(String url) {
        // An empty URL, or one containing "/none", loads nothing and leaves the current image in
        // place.
        if (!TextUtils.isEmpty(url) && !url.contains("/none")) {
            if (hasFilter()) {
                Bitmap cache = ImageCache.getBitmap(url, model.filterType);
                // A recycled bitmap cannot be drawn, so it falls through to a fresh load as a
                // cache miss would.
                if (cache != null && !cache.isRecycled()) {
                    imageView.setImageBitmap(cache);
                    updateImageSize(cache.getWidth(), cache.getHeight());
                    // A saved centre point restores the user's zoom; a freshly reset model is
                    // fitted instead.
                    if (hasZoomState()) {
                        restoreZoom();
                    } else {
                        zoomToFit(cache.getWidth(), cache.getHeight());
                    }
                    return;
                }
            }
            loadWithImageLoader(url);
        }
    }

    private void loadWithImageLoader(String url) {
        DisplayImageOptions options = createDisplayOptions(url);
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadListener(this));
    }

    final void zoomToFit(int imageWidth, int imageHeight) {
        // Takes the larger ratio so the image covers the element in both directions. For example,
        // an element of 600x400 with an image of 1200x1200 gives max(0.5, 0.333) = 0.5, so the
        // image shows at 600x600 and covers 600x400.
        float minZoom = Math.max(getBaseImageModel().width * 1.0f / imageWidth, getBaseImageModel().height * 1.0f / imageHeight);
        timber.log.Timber.d("zoomImageToFitRect imageWidth %s imageHeight %s minZoom %s", imageWidth, imageHeight, minZoom);
        model.imageZoom = minZoom;
        model.centerPoint = new PointF(0.5f, 0.5f);
        // The fit zoom also becomes the floor, so the user cannot zoom out to uncover the element.
        imageView.setMinZoom(minZoom);
        imageView.setZoom(model.imageZoom, model.centerPoint.x, model.centerPoint.y);
        imageView.post(new ZoomRunnable(this));
    }

    private DisplayImageOptions createDisplayOptions(String url) {
        FilterProcessor filterBitmapProcessRunner = hasFilter() ? new FilterProcessor(url, model.filterType) : null;
        return ImageOptions.build(filterBitmapProcessRunner, ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.FILE);
    }

    private void resetZoom() {
        // Clearing centerPoint makes hasZoomState false, so the next load fits with zoomToFit.
        model.centerPoint = null;
        model.imageZoom = 1.0f;
        model.imageZoomedRect = null;
        imageView.setZoom(model.imageZoom, 0.5f, 0.5f);
    }

    public void setImagePath(String imageUrl) {
        String url = imageUrl;
        if (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN) {
            url = ImageDownloader.Scheme.FILE.wrap(imageUrl);
        }
        model.imageUrl = url;
        // A new image drops the stored upload URL, filter and zoom before it loads.
        model.uploadImageUrl = null;
        resetFilter();
        resetZoom();
        loadImage(model.imageUrl);
    }

    private void resetFilter() {
        model.filterType = "filter_origin";
    }

    public String getFilterType() {
        if (model == null || TextUtils.isEmpty(model.filterType)) {
            // A null model and an empty filter both report the original, unfiltered state.
            return "filter_origin";
        }
        return model.filterType;
    }

    public static interface ImageSceneListener {
        void onSceneChanged(BaseImageSceneLayout sceneLayout);

        void onSceneTapped(BaseImageSceneLayout sceneLayout);

        void onClipRequested(BaseImageSceneLayout sceneLayout);
    }

    BaseImageSceneLayout.ImageSceneListener listener;

    public void setListener(BaseImageSceneLayout.ImageSceneListener listener) {
        this.listener = listener;
    }

    public void setModel(ImageElement model) {
        this.model = model;
        bindModel(model);
        reloadImage();
    }

    public void setIsClipping(boolean clipping, boolean checked) {
        this.clipping = clipping;
        this.checked = checked;
        invalidate(getImageDrawRect());
    }

    protected void showMenu() {
        String[] menuData = getResources().getStringArray(R.array.menu_image_edit);
        // Without OpenGL ES 2 the menu variant without the filter entry is used.
        if (!DeviceUtils.isOpenGlEs2Supported()) {
            menuData = getResources().getStringArray(R.array.menu_image_edit_no_filter);
        }
        PopupMenu menu = new PopupMenu(getContext());
        menu.setItems(menuData, new BaseMenuListener(this))
                .show(imageView, group, getClickPoint(), new NoopDismissListener(this));
    }

    protected void scheduleLayoutUpdate() {
        // Runs ReloadRunnable 10 ms later on the image view's queue.
        imageView.postDelayed(new ReloadRunnable(this), 10);
    }

    final void updateImageZoomInfo() {
        // Before layout the view has no size, so the model keeps its earlier zoom values.
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return;
        }
        PointF centerPoint = imageView.getScrollPosition();
        // A NaN scroll position is replaced by the image centre (0.5, 0.5).
        if (Float.isNaN(centerPoint.x) || Float.isNaN(centerPoint.y)) {
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
        }

        model.centerPoint = centerPoint;
        RectF zoomedRect = imageView.getZoomedRect();
        // A NaN zoomed rect is replaced by the full normalized rect 0..1.
        if (Float.isNaN(zoomedRect.left) || Float.isNaN(zoomedRect.top)
                || Float.isNaN(zoomedRect.right) || Float.isNaN(zoomedRect.bottom)) {
            zoomedRect.left = 0;
            zoomedRect.top = 0;
            zoomedRect.right = 1;
            zoomedRect.bottom = 1;
        }
        model.imageZoomedRect = zoomedRect;
        model.imageZoom = imageView.getCurrentZoom();
        timber.log.Timber.d("updateImageZoomInfo centerPoint: %s imageZoomRect: %s imageZoom: %s", model.centerPoint, model.imageZoomedRect, model.imageZoom);
    }

    public boolean hasFilter() {
        // Requires a non-null model. Empty or "filter_origin" counts as no filter.
        return !TextUtils.isEmpty(model.filterType) && !"filter_origin".equals(model.filterType);
    }

    public void setImageZoom(float zoom, float centerX, float centerY) {
        // Ignored until a drawable is loaded, so the model's zoom is not overwritten with values
        // from an empty view.
        if (imageView != null && imageView.getDrawable() != null) {
            imageView.setZoom(zoom, centerX, centerY);
            updateImageZoomInfo();
        }
    }

    @Override
    public void reset() {
        // Only a selected layer is unchecked, so an idle layer does not leave edit mode or redraw.
        if (imageView.isSelected()) {
            setChecked(false);
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        Rect rect = new Rect();
        // The hit rect is in this layout's coordinates.
        imageView.getHitRect(rect);
        return rect.contains(x, y);
    }

    public void setInEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean isInEditMode() {
        return editMode;
    }

    @Override
    public boolean isChecked() {
        // The border in dispatchDraw needs both this and the checked field to be true;
        // setIsClipping can set the field on its own.
        return imageView.isSelected();
    }

    public void showImage() {
        imageView.setVisibility(VISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        imageView.setSelected(checked);
        this.checked = checked;
        if (!checked) {
            clipping = false;
        }
        invalidate(getImageDrawRect());
        if (checked) {
            showMenu();
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f);
            animator.addUpdateListener(new ScaleListener(this));
            animator.start();
        } else {
            setInEditMode(false);
        }
    }

    @Override
    public View getCheckedView() {
        return imageView;
    }

    @Override
    public int getZIndex() {
        return model.zIndex;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (clipping) {
            drawGrid(canvas, createPaint(DisplayUtils.dp2px(getContext(), 1)), getImageDrawRect());
            // The grid is always drawn while clipping; the handles appear only when canDrawGrid
            // allows.
            if (canDrawGrid()) {
                drawHandles(canvas, createPaint(DisplayUtils.dp2px(getContext(), 5)), getImageDrawRect());
            }
        }
        if (isChecked() && checked) {
            canvas.drawRect(getImageDrawRect(), borderPaint);
        }
    }

    private void drawHandles(Canvas canvas, Paint paint, Rect rect) {
        // Draws a cross crossSize long through the centre, then an arrowhead at each of its four
        // ends from two diagonal strokes of handleLength. The ±(stroke − 0.5) offsets line the
        // arrow tips up with the cross lines.
        int xCenter = (rect.left + rect.right) / 2;
        int yCenter = (rect.top + rect.bottom) / 2;
        int handleLength = DisplayUtils.dp2px(getContext(), 7);
        canvas.drawLine(xCenter, yCenter - crossSize / 2 + 1, xCenter, yCenter + crossSize / 2 - 1, paint);
        canvas.drawLine(xCenter - crossSize / 2 + 1, yCenter, xCenter + crossSize / 2 - 1, yCenter, paint);
        int stroke = DisplayUtils.dp2px(getContext(), 1);
        canvas.drawLine(xCenter - crossSize / 2, yCenter + stroke - 0.5f, xCenter - crossSize / 2 + handleLength, yCenter - handleLength + stroke - 0.5f, paint);
        canvas.drawLine(xCenter - crossSize / 2, yCenter - stroke + 0.5f, xCenter - crossSize / 2 + handleLength, yCenter + handleLength - stroke + 0.5f, paint);
        canvas.drawLine(xCenter + stroke - 0.5f, yCenter - crossSize / 2, xCenter - handleLength + stroke - 0.5f, yCenter - crossSize / 2 + handleLength, paint);
        canvas.drawLine(xCenter - stroke + 0.5f, yCenter - crossSize / 2, xCenter + handleLength - stroke + 0.5f, yCenter - crossSize / 2 + handleLength, paint);
        canvas.drawLine(xCenter + crossSize / 2, yCenter + stroke - 0.5f, xCenter + crossSize / 2 - handleLength, yCenter - handleLength + stroke - 0.5f, paint);
        canvas.drawLine(xCenter + crossSize / 2, yCenter - stroke + 0.5f, xCenter + crossSize / 2 - handleLength, yCenter + handleLength - stroke + 0.5f, paint);
        canvas.drawLine(xCenter + stroke - 0.5f, yCenter + crossSize / 2, xCenter - handleLength + stroke - 0.5f, yCenter + crossSize / 2 - handleLength, paint);
        canvas.drawLine(xCenter - stroke + 0.5f, yCenter + crossSize / 2, xCenter + handleLength - stroke + 0.5f, yCenter + crossSize / 2 - handleLength, paint);
    }

    private boolean canDrawGrid() {
        // True when a third of the image view's smaller side is at least 50dp. At 3px per dp, a
        // 450px side gives 150 ≥ 150, so handles are drawn; a 420px side gives 140, so they are
        // not.
        return !(Math.min(getImageView().getWidth() / 3, getImageView().getHeight() / 3) < DisplayUtils.dp2px(getContext(), 50));
    }

    private Paint createPaint(int strokeWidth) {
        Paint pen = new Paint();
        pen.setStyle(Paint.Style.FILL);
        pen.setColor(Color.WHITE);
        // Half the requested width, so the "1dp" grid strokes at 0.5dp and the "5dp" handles at
        // 2.5dp.
        pen.setStrokeWidth(strokeWidth / 2.0f);
        pen.setAntiAlias(true);
        return pen;
    }

    private void drawGrid(Canvas canvas, Paint pen, Rect rect) {
        // Integer division: a 301px-wide rect gives 100px blocks.
        int xBlockSize = (rect.right - rect.left) / 3;
        int yBlockSize = (rect.bottom - rect.top) / 3;
        int stroke = DisplayUtils.dp2px(getContext(), 1);
        // The loop adds stroke back, so vertical lines sit at left + 100 and left + 200 for 100px
        // blocks. Horizontal lines keep the subtraction, so with a 3px stroke they sit at top + 97
        // and top + 197. All lines extend stroke pixels past the rect.
        int xStart = rect.left + xBlockSize - stroke;
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(xStart + +xBlockSize * i + stroke, rect.top - stroke, xStart + +xBlockSize * i + stroke, rect.bottom + stroke, pen);
        }
        int yStart = rect.top + yBlockSize - stroke;
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(rect.left - stroke, yStart + +yBlockSize * i, rect.right + stroke, yStart + +yBlockSize * i, pen);
        }
    }

    /**
     * Must create the image view and assign it to imageView before setModel's reloadImage runs.
     */
    protected abstract void bindModel(ImageElement model);

    /**
     * Receives the cached bitmap's size on a cache hit; here it only logs.
     */
    protected void updateImageSize(int width, int height) {
        timber.log.Timber.d("updateImageWidthHeight width: %s height: %s", width, height);
    }

    protected abstract BaseImageSceneLayout getSelf();

    protected abstract PointF getClickPoint();

    /**
     * The rect that hitTest overrides may compare screen touches against.
     */
    public abstract Rect getDisplayRectInScreen();

    public abstract Rect getImageDrawRect();
}
