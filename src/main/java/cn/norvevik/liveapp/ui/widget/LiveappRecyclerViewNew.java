/*
 * A ViewGroup that stacks a RecyclerView with a footer laid out just below it, and implements
 * pull-up-to-load-more by scrolling the whole container. dispatchTouchEvent watches move events:
 * when load more is allowed, the list has items and its last item is fully visible, upward drags
 * scroll this view by the drag distance and cancel the child's gesture, while
 * handleStateOnPushingUp moves loadingState between idle, pulling and ready. On release, the ready
 * state becomes loading, the footer is held in view and the LoadMoreCallback runs; otherwise the
 * view scrolls back to 0. setLoadMoreComplete puts the state back to idle so the next pull can
 * trigger again.
 */
package cn.norvevik.liveapp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;

public class LiveappRecyclerViewNew extends ViewGroup {
    /**
     * loadingState always holds one of these four values; only the idle value is visible to
     * callers.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_LOADING = 3;

    /**
     * Upward scroll in pixels at which a pull becomes ready to load; it is the starting value of
     * maxScrollDistance.
     */
    public static final int DEFAULT_SCROLL_DISTANCE = 200;

    private static final String TAG = LiveappRecyclerViewNew.class.getSimpleName();

    private RecyclerView recyclerView;
    private View footerView;
    private View progressView;
    private TextView loadMoreText;

    /**
     * Measured footer height, refreshed on every onMeasure; it is the scroll offset kept while
     * loading so the footer stays fully shown.
     */
    private int footerHeight;
    private int loadingState;
    /**
     * Pointer whose Y drives the drag; it is reset on down and replaced by the first pointer when
     * it is absent from a move.
     */
    private int activePointerId;
    /**
     * Zero means no anchor yet: the first move that may translate only stores its Y here and does
     * not scroll.
     */
    private float lastTouchY;
    /**
     * The most recent move event, used as the template for the synthetic cancel sent when the
     * container takes over the drag.
     */
    private MotionEvent lastMoveEvent;
    private boolean canLoadMore = true;

    private LoadMoreCallback loadMoreListener;
    private int maxScrollDistance = DEFAULT_SCROLL_DISTANCE;

    public LiveappRecyclerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveappRecyclerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveappRecyclerViewNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public LiveappRecyclerViewNew(Context context) {
        super(context);
        init();
    }

    /**
     * Children are cleared first so the RecyclerView ends up at index 0 and the footer at index 1,
     * the order the addView calls below rely on.
     */
    private void init() {
        removeAllViews();
        setupRecyclerView();
        setupFooter();
    }

    private void setupRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        addView(recyclerView, 0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setupFooter() {
        // The footer is inflated with this view as parent but not attached, so it gets this
        // ViewGroup's layout params and is added explicitly at index 1.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, this, false);
        progressView = findViewById(R.id.progress);
        loadMoreText = (TextView) findViewById(R.id.load_more_view);
        addView(footerView, 1);
    }

    /**
     * Goes straight to ViewGroup dispatch, so synthetic events such as the cancel are not run back
     * through the pull logic below.
     */
    public boolean dispatchTouchEventSuper(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;

        // Pointer down/up and any other actions fall to the default branch and pass through
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("ACTION_DOWN...");
                activePointerId = ev.getPointerId(0);
                lastTouchY = 0;
                // At the top the event takes the normal dispatch; otherwise dispatchToChildren
                // hit-tests the children by hand.
                if (isRecyclerViewTop()) {
                    super.dispatchTouchEvent(ev);
                } else {
                    dispatchToChildren(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveEvent = ev;
                Logger.log("ACTION_MOVE...");
                // If the tracked pointer is missing from this event, the first pointer is used so
                // the index below is not -1.
                if (ev.findPointerIndex(activePointerId) == -1) {
                    activePointerId = ev.getPointerId(0);
                }
                float y = ev.getY(ev.findPointerIndex(activePointerId));
                Logger.log("isCanTranslation()=" + isCanTranslation2());
                if (isCanTranslation2()) {
                    if (lastTouchY == 0) {
                        lastTouchY = y;
                        break;
                    }
                    float moveDelta = y - lastTouchY;
                    // The offset is measured from the stored anchor, not the previous move, and
                    // rounds toward the drag: anchor 500 and finger at 380 give moveDelta -120 and
                    // scrollY = (int) 119.5 = 119.
                    int scrollY = (int) -(moveDelta + 0.5);
                    Logger.log("scrollY=" + scrollY);
                    // A downward drag goes to the children unchanged, so the list itself can
                    // scroll back down.
                    if (moveDelta > 0) {
                        result = super.dispatchTouchEvent(ev);
                        break;
                    }
                    // The child receives a cancel before the container scrolls, so the
                    // RecyclerView ends its own gesture while this view moves the content.
                    dispatchCancelEvent();
                    scrollTo(0, scrollY);
                    handleStateOnPushingUp();
                    break;
                }
                if (getScaleY() > 0) {
                    lastTouchY = 0;
                    scrollTo(0, 0);
                }
                // 不可平移时按抬起处理（继续执行下一分支）
            case MotionEvent.ACTION_UP:
                // 自身处理
                if (getScrollY() > 0) {
                    // A release with the content pushed up is resolved here and is not passed to
                    // the children.
                    handleStateOnRelease();
                } else {
                    super.dispatchTouchEvent(ev);
                }
                break;
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }

        return result;
    }

    /**
     * Children are visited from the last added down; each one whose hit rect contains the point
     * first gets the optional cancel events, then a copy of the event, both shifted into its
     * coordinates, and the loop stops at the first child that handles any of them.
     */
    private void dispatchToChildren(MotionEvent ev, MotionEvent ... cancel) {
        // 处理子控件的onTouch事件
        if (ev != null) {
            // 遍历自身的子控件  根据坐标相交来判断
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View childView = getChildAt(i);
                // 子控件是否处理了事件
                boolean isProcessed = false;

                // 如果不空
                if (childView != null) {
                    Rect rect = new Rect();
                    childView.getHitRect(rect);
                    // 避免修改原有的坐标值
                    MotionEvent changeEvent = MotionEvent.obtainNoHistory(ev);
                    if (rect.contains((int)changeEvent.getX(), (int)changeEvent.getY())) {
                        // 子控件相对于父控件的位置偏移
                        float dx, dy;
                        // The offset moves the point into the child's space: a child with top 300
                        // turns a touch at y 350 into y 50.
                        dx =  -childView.getLeft();
                        dy = -childView.getTop();
                        if (cancel != null) {
                            for (MotionEvent e : cancel) {
                                if (e != null) {
                                    MotionEvent evt = MotionEvent.obtainNoHistory(e);
                                    evt.offsetLocation(dx, dy);
                                    isProcessed |= childView.dispatchTouchEvent(evt);
                                }
                            }
                        }

                        changeEvent.offsetLocation(dx, dy);
                        isProcessed |= childView.dispatchTouchEvent(changeEvent);
                        if (isProcessed) {
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns false with no adapter or no items. With any other layout manager the position
     * stays 0, so the list counts as top.
     */
    private boolean isRecyclerViewTop() {
        boolean result = false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutmanager = recyclerView.getLayoutManager();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount > 0) {
            int lastVisibleItemPosition = 0;
            if (layoutmanager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutmanager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutmanager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutmanager).findFirstCompletelyVisibleItemPosition();
            }

            Logger.log("isRecyclerViewBottom=" + (lastVisibleItemPosition == itemCount - 1));

            // A position of -1, meaning no item is fully visible, does not count as top.
            if (lastVisibleItemPosition == 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, so the MATCH_PARENT RecyclerView takes
        // the full height and the footer must sit outside the visible area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // Cached here because handleStateOnRelease scrolls by this amount.
        footerHeight = footerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The footer is placed directly below the list, outside this view's bounds: with height
        // 1000 and a 120 px footer it spans 1000 to 1120, and scrollY 120 brings it fully into
        // view.
        recyclerView.layout(getPaddingLeft(),
                            getPaddingTop(),
                            getPaddingLeft() + recyclerView.getMeasuredWidth(),
                            getPaddingTop() + recyclerView.getMeasuredHeight()
        );
        footerView.layout(getPaddingLeft(),
                getPaddingTop() + recyclerView.getMeasuredHeight(),
                getPaddingLeft() + footerView.getMeasuredWidth(),
                getPaddingTop() + recyclerView.getMeasuredHeight() + footerView.getMeasuredHeight()
        );
    }


    /**
     * The cancel copies the last move's down time and coordinates, with its event time moved later
     * by the long-press timeout.
     */
    private void dispatchCancelEvent() {
        if ( lastMoveEvent != null) {
            MotionEvent srcEvent = lastMoveEvent;
            MotionEvent event = MotionEvent.obtain(srcEvent.getDownTime(),
                                                   srcEvent.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                                                   MotionEvent.ACTION_CANCEL, srcEvent.getX(),
                                                   srcEvent.getY(), srcEvent.getMetaState());
            dispatchTouchEventSuper(event);
        }
    }

    /**
     * True only when load more is enabled, the adapter has items and the last item is fully
     * visible.
     */
    private boolean isCanTranslation2() {
        Logger.log("isCanTranslation-->isCanLoadMore()=" + isCanLoadMore());
        if (isCanLoadMore()) {
            Logger.log("isCanTranslation-->isRecyclerViewHasNotData()=" + isRecyclerViewEmpty());
            if (!isRecyclerViewEmpty()) {
                return isRecyclerViewBottom();
            }
        }
        return false;
    }

    private boolean isCanLoadMore() {
        return canLoadMore;
    }

    private boolean isRecyclerViewEmpty() {
        return recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
    }

    /**
     * The adapter is read without a null check; callers test isRecyclerViewEmpty first. With 20
     * items, a last fully visible position of 19 gives true, while -1 gives false.
     */
    private boolean isRecyclerViewBottom() {
        boolean result = false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutmanager = recyclerView.getLayoutManager();
        int itemCount = adapter.getItemCount();
        if (itemCount > 0) {
            int lastVisibleItemPosition = 0;
            if (layoutmanager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutmanager).findLastCompletelyVisibleItemPosition();
            } else if (layoutmanager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutmanager).findLastCompletelyVisibleItemPosition();
            }

            Logger.log("isRecyclerViewBottom=" + (lastVisibleItemPosition == itemCount - 1));

            if (lastVisibleItemPosition == itemCount - 1) {
                result = true;
            }
        }
        return result;
    }

    private void updateFooter() {
        footerView = recyclerView.getLayoutManager().getChildAt(recyclerView.getChildCount() - 1);
        if (footerView != null) {
            maxScrollDistance = footerView.getMeasuredHeight();
        } else {
            maxScrollDistance = DEFAULT_SCROLL_DISTANCE;
        }
    }

    /**
     * With maxScrollDistance 200, scrollY 250 gives ready, 119 gives pulling and 0 gives idle;
     * nothing changes while loading, so a pull during a load leaves the loading state in place.
     */
    private void handleStateOnPushingUp() {
        Logger.log("handleStateOnPushingUp-->isLoading()=" + isLoading());
        if (!isLoading() && !isRecyclerViewEmpty()) {
            Logger.log("handleStateOnPushingUp-->maxScrollDistance=" + maxScrollDistance);
            Logger.log("handleStateOnPushingUp-->getScrollY()=" + getScrollY());
            if (getScrollY() >= maxScrollDistance) {
                loadingState = STATE_READY;
            } else if (getScrollY() > 0) {
                loadingState = STATE_PULLING;
            } else loadingState = STATE_IDLE;
        }
    }

    /**
     * Clearing the anchor makes the next drag start fresh. While loading, neither the state nor
     * the scroll offset changes, so the footer stays in view.
     */
    private void handleStateOnRelease() {
        lastTouchY = 0;
        Logger.log("up --> loadingState=" + loadingState);
        if (isReadyToLoad()) {
            loadingState = STATE_LOADING;
            scrollTo(0, footerHeight);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (!isLoading()) {
            loadingState = STATE_IDLE;
            scrollTo(0, 0);

        }
    }

    private boolean isReadyToLoad() {
        return loadingState == STATE_READY;
    }

    private boolean isLoading() {
        return loadingState == STATE_LOADING;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }



    /**
     * Only the state is reset; the current scroll offset is left as it is.
     */
    public void setLoadMoreComplete() {
        loadingState = STATE_IDLE;
        if (recyclerView.getAdapter() == null) return;
    }

    public void setOnLoadMoreListener(final LoadMoreCallback listener) {
        this.loadMoreListener = listener;
    }

    /**
     * True when position 0 is fully visible and the list is not being dragged; layout managers
     * that are not linear keep -1 and give false.
     */
    public boolean isFirstItemVisible() {
        final RecyclerView.LayoutManager layoutmanager = recyclerView.getLayoutManager();
        int firstVisiblePosition = -1;
        if (layoutmanager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutmanager).findFirstCompletelyVisibleItemPosition();
        }

        Logger.log("firstVisiblePosition=" + firstVisiblePosition);
        return firstVisiblePosition == 0 && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING;
    }


    /**
     * Runs exactly the same checks as isFirstItemVisible.
     */
    public boolean isFirstItemVisibleIdle() {
        final RecyclerView.LayoutManager layoutmanager = recyclerView.getLayoutManager();
        int firstVisiblePosition = -1;
        if (layoutmanager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutmanager).findFirstCompletelyVisibleItemPosition();
        }

        Logger.log("firstVisiblePosition=" + firstVisiblePosition);
        return firstVisiblePosition == 0 && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING;
    }

    /**
     * Called from handleStateOnRelease, once for each release that finds the ready state.
     */
    public interface LoadMoreCallback {
        void onLoadMore();
    }
}
