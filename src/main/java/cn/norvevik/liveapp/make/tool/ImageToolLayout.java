/*
 * Image tool overlay with a sliding bottom pane that works in one of three modes: none, filter
 * choice and clip. showFilterPanel sizes the pane and marks the current filter in a horizontal
 * list. showClipPanel takes the scene's image view, or a copy laid over it, records where it sits
 * and shows the pane. While clipping, touches are passed to that image in its own coordinates, and
 * dispatchDraw dims everything around it. onFinishClick saves the clip state; hide then reports
 * the result, resets the mode and slides the pane away. A listener must be set first, since hide
 * always calls it and show does so in filter mode.
 */
package cn.norvevik.liveapp.make.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.image.FilterFactory;
import cn.norvevik.liveapp.make.layer.BaseImageSceneLayout;
import cn.norvevik.liveapp.make.widget.TouchImageView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageToolLayout extends FrameLayout implements ToolPane {
    /**
     * The mode decides how touches, drawing, hide and onFinishClick behave; hide returns it to
     * MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_FILTER = 1;
    private static final int MODE_CLIP = 2;
    @Bind(R.id.image_tools)
    View mImageTool; //主界面
    @Bind(R.id.image_tool_pane)
    View mPane;
    @Bind(R.id.filter_list)
    RecyclerView mFilterRecycleView;
    @Bind(R.id.panel_title)
    TextView mPanelTitleView;

    private GestureDetectorCompat gestureDetector;
    private int mode = MODE_NONE;
    ImageToolListener listener;
    private LinearLayoutManager layoutManager;
    private FilterAdapter filterAdapter;

    /**
     * In clip mode this is either the scene layout's own TouchImageView or a copy added as a child
     * of this layout.
     */
    private TouchImageView imageView;

    /**
     * Screen rect of the image, used directly as this layout's coordinates for the touch offset,
     * the mask, the border and the tap hit test; it is null outside clip mode.
     */
    private Rect displayRect;
    /**
     * displayRect grown by 2dp on each side; for example, 4px at density 2 turns (100,200,300,400)
     * into (96,196,304,404). hide invalidates this area.
     */
    private Rect highlightRect;
    private int clipSize;
    private boolean copyImage;

    /**
     * for save clip result
     */
    private float currentZoom;
    private float centerX;
    private float centerY;
    private ImageView.ScaleType scaleType;


    public TouchImageView getmImageView() {
        return imageView;
    }

    public float getCurrRoom() {
        return currentZoom;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Filter type that was active when the filter panel opened; hide compares against it and then
     * resets it to null.
     */
    String selectedFilterType;

    public ImageToolLayout(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public ImageToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public ImageToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }


    private void initGestureDetector(Context context) {
        ToolGestureListener toolGestureListener = new ToolGestureListener();
        gestureDetector = new GestureDetectorCompat(context, toolGestureListener);
    }


    //监听模拟器手势，屏蔽在模板编辑题下的手势
    private class ToolGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * In clip or filter mode, a down at or below the pane's top returns false, so the layout
         * declines that gesture. A down above the pane returns true, and the layout keeps the rest
         * of that gesture. In MODE_NONE the default onDown returns false.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            boolean result = true;
            int x = (int) e.getX();
            int y = (int) e.getY();
            int top = mPane.getTop();

            if (mode == MODE_CLIP) {
                if (y >= top) {
                    result = false;
                }
            } else if (mode == MODE_FILTER) {
                if (y >= top) {
                    result = false;
                }
            } else {
                result = super.onDown(e);
            }
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean result = true;
            int x = (int) e.getX();
            int y = (int) e.getY();
            // In filter mode any tap that reaches here closes the tool, and in clip mode so does a
            // tap outside the image, just as the finish button would; a tap inside the image while
            // clipping keeps the tool open.
            if (mode == MODE_FILTER || (mode == MODE_CLIP && !containsPoint(x, y))) {
                onFinishClick(null);
            } else {
                result = super.onSingleTapUp(e);
            }
            return result;
        }

    }


    public void setImageToolLayoutListener(ImageToolLayout.ImageToolListener l) {
        listener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mFilterRecycleView.setLayoutManager(layoutManager);
        mFilterRecycleView.addItemDecoration(new SpacingItemDecoration());
        // The adapter is built here, so filterAdapter is null until inflation ends.
        filterAdapter = new FilterAdapter();
        mFilterRecycleView.setAdapter(filterAdapter);
    }

    @Override
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (mode == MODE_FILTER) {
            // Only filter mode reports the pane height to the listener; the clip panel does not.
            listener.onPaneShowAt(this, mPane.getHeight(), 0);
        }
        // Undoes the slide in hide, which moves the pane down by its own height.
        getPane().animate().translationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (MODE_CLIP == mode) {
            if (null != imageView && null != imageView.getDrawable()) {
                // A copy of the event is shifted by the image's offset; for example, a touch at
                // (150,260) with displayRect at left 100, top 200 reaches the image as (50,60).
                // The gesture detector still gets the original event.
                MotionEvent clientEvent = MotionEvent.obtain(ev);
                clientEvent.offsetLocation(-displayRect.left, -displayRect.top);
                imageView.handleTouchEvent(clientEvent);
            }
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void hide() {
        if (mode == MODE_FILTER) {
            ImageFilter imageFilter = filterAdapter.getSelectedFilter();
            // changed is true when the current selection differs from the type at open, for
            // example when the panel opened on one type and closed on another.
            boolean filterChanged =
                    !(imageFilter.filterType.equals(selectedFilterType));
            listener.onFilterConfirmed(this,
                    filterAdapter.getSelectedFilter(), filterChanged);
            mode = MODE_NONE;
            selectedFilterType = null;
        }
        if (mode == MODE_CLIP) {
            mode = MODE_NONE;
            // Removes imageView from this layout, where addCopyView put the copy; the highlight
            // area is redrawn before both rects are cleared.
            removeView(this.imageView);
            invalidate(highlightRect);
            displayRect = null;
            highlightRect = null;
        }
        invalidate(new Rect(getLeft(), getTop(), getRight(), getBottom()));
        listener.onPaneHide(this);
        if (listener != null) {
            listener.onToolHidden(this);
        }
        getPane().animate().translationY(getPane().getHeight());
        this.setOnTouchListener(null);
    }

    @Override
    public View getPane() {
        return mPane;
    }

    @OnClick(R.id.finish)
    public void onFinishClick(View view) {
        // In clip mode the view's zoom, scroll centre and scale type are saved before
        // onToolConfirmed, so the listener can read them through the getters. hide then runs in
        // every mode, which in filter mode leads to onFilterConfirmed. The gesture listener calls
        // this with a null view.
        if (MODE_CLIP == mode && listener != null) {
            if (null != imageView) {
                if (null != imageView.getDrawable()) {
                    PointF cPoint = imageView.getScrollPosition();
                    currentZoom = imageView.getCurrentZoom();
                    centerX = cPoint.x;
                    centerY = cPoint.y;
                    scaleType = imageView.getScaleType();
                }
                listener.onToolConfirmed(this);
            }
        }
        hide();
    }

    public void showFilterPanel(String selectFilterType) {
        mode = MODE_FILTER;
        selectedFilterType = selectFilterType;
        setupFilterPanel(selectFilterType);
        // ImageShowRunnable is posted to the pane's queue, so it runs on the UI thread after this
        // method returns and after the height change made in setupFilterPanel has been requested.
        mPane.post(new ImageShowRunnable(this));

    }

    private void setupFilterPanel(String selectFilterType) {
        ViewGroup.LayoutParams params = mPane.getLayoutParams();
        // The filter pane is fixed at 168dp, while the clip pane wraps its content.
        params.height = DisplayUtils.dpToPx(getContext(), 168);
        mPane.setLayoutParams(params);

        mImageTool.setBackgroundResource(android.R.color.transparent);

        mPanelTitleView.setText(R.string.select_image_filter);
        mFilterRecycleView.setVisibility(VISIBLE);

        //store previous selectFilterIndex
        int selectItemIndex = filterAdapter.selectByFilterType(selectFilterType);
        // When no filter matches, the index kept from an earlier selection is scrolled to, which
        // is 0 at first.
        mFilterRecycleView.smoothScrollToPosition(selectItemIndex);
    }


    public void showClipPanel(BaseImageSceneLayout parent, boolean isCopy) {
        TouchImageView view = parent.getImageView();
        this.copyImage = isCopy;
        mode = MODE_CLIP;
        // With isCopy, the scene's own view is hidden and addCopyView lays a copy over it;
        // otherwise the scene's view is handled directly.
        if (isCopy) {
            view.setVisibility(INVISIBLE);
        }
        displayRect = parent.getDisplayRectInScreen();
        highlightRect = expandRect(displayRect, DisplayUtils.dpToPx(getContext(), 2));

        clipSize = DisplayUtils.dpToPx(view.getContext(), 100);
        ViewGroup.LayoutParams params = mPane.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPane.setLayoutParams(params);
        mPanelTitleView.setText(R.string.clip);
        mFilterRecycleView.setVisibility(GONE);

        if (copyImage) {
            addCopyView(view);
        } else {
            this.imageView = view;
        }

        // show runs last, after displayRect is set, because dispatchDraw reads that rect whenever
        // clip mode draws.
        show();
    }

    private Rect expandRect(Rect rect, int expandSize) {
        return new Rect(rect.left - expandSize, rect.top - expandSize, rect.right + expandSize, rect.bottom + expandSize);
    }

    private Paint createStrokePaint(int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#4A90E2"));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * A WHITE argument leaves the Paint's default colour unchanged.
     */
    private Paint createFillPaint(int strokeWidth, int color) {
        Paint paint = new Paint();
        if (color != Color.WHITE) {
            paint.setColor(color);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        return paint;
    }

    private void addCopyView(TouchImageView view) {
        imageView = new TouchImageView(getContext());
        // The source drawable must be a BitmapDrawable; the copy shows that same Bitmap at the
        // source's size.
        Bitmap sourceBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        LayoutParams params = new LayoutParams(view.getWidth(), view.getHeight());
        addView(imageView, params);
        imageView.setX(location[0]);
        // The copy is placed at the source's screen position less the status bar height; for
        // example, a source at (40,300) with a 50px bar sits at (40,250).
        imageView.setY(location[1] - DeviceUtils.getStatusBarHeight(getContext()));
        imageView.setImageBitmap(sourceBitmap);
        imageView.setZoom(view);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask is drawn before the children so the pane and image copy stay above it; the
        // border is drawn after them so it stays visible.
        if (mode == MODE_CLIP) {
            drawMask(canvas);
        }
        super.dispatchDraw(canvas);
        if (mode == MODE_CLIP) {
            // The border sits 2px outside displayRect, while highlightRect reaches 2dp out.
            Paint borderPaint = createStrokePaint(DisplayUtils.dpToPx(getContext(), 1));
            canvas.drawRect(new Rect(
                    displayRect.left - 2, displayRect.top - 2,
                    displayRect.right + 2, displayRect.bottom + 2), borderPaint);
        }
    }

    private void drawMask(Canvas canvas) {
        Paint paint = createFillPaint(1, Color.BLACK);
        paint.setAlpha(128);

        // Four bands cover everything but the image: full width above and below it, plus the left
        // and right strips beside it.
        canvas.drawRect(new Rect(0, getTop(), getRight(), displayRect.top), paint);
        canvas.drawRect(new Rect(0, displayRect.top, displayRect.left, displayRect.bottom), paint);
        canvas.drawRect(new Rect(displayRect.right, displayRect.top, getRight(), displayRect.bottom), paint);
        canvas.drawRect(new Rect(0, displayRect.bottom, getRight(), getBottom()), paint);
    }

    private boolean containsPoint(int x, int y) {
        return displayRect.contains(x, y);
    }

    public static class ImageFilter {
        public String filterType;
        public String filterName;
        public GPUImageFilter filter;
        public boolean selected;

        public ImageFilter(String filterName, String filterType, GPUImageFilter filter) {
            this.filterName = filterName;
            this.filterType = filterType;
            this.filter = filter;
        }

        @Override
        public String toString() {
            return "ImageFilter{" +
                    "filterType='" + filterType + '\'' +
                    ", filterName='" + filterName + '\'' +
                    ", filter=" + filter +
                    '}';
        }
    }


    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the last gets a 4dp gap on its right.
            if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, DisplayUtils.dpToPx(parent.getContext(), 4), 0);
            }
        }
    }

    public class FilterAdapter extends RecyclerView.Adapter {

        /**
         * selectedIndex starts at 0, so getSelectedFilter returns the first filter until another
         * is chosen.
         */
        private List<ImageFilter> filters;
        private Bitmap filterTemplate;
        private int selectedIndex;


        public FilterAdapter() {
            filters = FilterFactory.createFilterItems(getContext());
            BitmapDrawable sourceDrawable = (BitmapDrawable) getResources()
                    .getDrawable(R.drawable.img_filter_template);
            filterTemplate = sourceDrawable.getBitmap();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            bindHolder(viewHolder, position);
        }

        public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_filter_list, parent, false);
            return new ViewHolder(view);
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.bind(filters.get(position));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        public ImageFilter getSelectedFilter() {
            if (selectedIndex < 0 || selectedIndex >= filters.size())
                return null;
            return filters.get(selectedIndex);
        }

        public void selectFilter(int filterIndex) {
            // Clears the old row's flag and sets the new one, then notifies both rows so only
            // those two are rebound; selecting the current index does nothing.
            if (filterIndex != selectedIndex) {
                filters.get(selectedIndex).selected = false;
                notifyItemChanged(selectedIndex);

                filters.get(filterIndex).selected = true;
                notifyItemChanged(filterIndex);
                selectedIndex = filterIndex;

            }
        }

        public int selectByFilterType(String filterType) {
            // Every filter's flag is reset to match the type. If several match, the last one wins;
            // if none match, all flags are cleared while selectedIndex keeps its previous value.
            for (ImageFilter filter : filters) {
                if (filter.filterType.equals(filterType)) {
                    filter.selected = true;
                    selectedIndex = filters.indexOf(filter);
                } else {
                    filter.selected = false;
                }
            }
            notifyDataSetChanged();
            return selectedIndex;
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @Bind(R.id.filter_image)
            ImageView filterImage;
            @Bind(R.id.filter_name)
            TextView filterName;
            @Bind(R.id.item_layout)
            View itemLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(ImageFilter imageFilter) {
                if (imageFilter.selected) {
                    itemLayout.setSelected(true);
                } else {
                    itemLayout.setSelected(false);
                }

                if (null != filterTemplate) {
                    // Each bind renders a preview by applying the row's filter to the template
                    // bitmap through FilterFactory.
                    Bitmap bitmap = FilterFactory.applyCachedFilter(itemView.getContext(), filterTemplate,
                            imageFilter.filterType, imageFilter.filter);

                    filterImage.setImageBitmap(bitmap);
                }
                filterName.setText(imageFilter.filterName);
            }

            @Override
            public void onClick(View v) {
                // The selection is updated before the listener hears of it, so it sees the flags
                // already set. This is the per-tap event; the final choice is reported by hide
                // through onFilterConfirmed.
                selectFilter(getAdapterPosition());
                if (null != listener) {
                    listener.onFilterSelected(ImageToolLayout.this,
                            filters.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * onFilterSelected fires on each row tap, onToolConfirmed comes from onFinishClick in clip
     * mode, onFilterConfirmed from hide in filter mode, and onToolHidden at the end of each hide.
     */
    public interface ImageToolListener extends PaneListener {
        void onToolConfirmed(ImageToolLayout layout);

        void onFilterSelected(ImageToolLayout layout, ImageFilter imageFilter);

        void onFilterConfirmed(ImageToolLayout layout, ImageFilter imageFilter, boolean changed);

        void onToolHidden(ImageToolLayout layout);
    }
}
