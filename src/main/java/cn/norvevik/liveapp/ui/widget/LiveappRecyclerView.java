/*
 * Wraps a RecyclerView that it creates itself and adds pull-up-to-load-more to it. When the list
 * shows its last row, dragging up scrolls this FrameLayout instead of the list and reveals a
 * footer row supplied by LoadMoreAdapter. dispatchTouchEvent moves loadState from NORMAL to
 * PULL_UP to RELEASE_TO_LOAD by drag distance; on release it moves to LOADING and calls
 * OnLoadMoreListener. Each state is copied into the adapter through setLoadState, and the footer's
 * holder reads it when bound. Any adapter set on getRecyclerView() must extend LoadMoreAdapter,
 * because the helpers cast to it; callers end a load with setLoadMoreComplete.
 */
package cn.norvevik.liveapp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;

import java.util.ArrayList;
import java.util.List;

/*
    共3个状态：
    正常状态，上拉状态，释放加载状态，最后还有一个正在加载的状态
 */
public class LiveappRecyclerView extends FrameLayout {

    public static final int STATE_NORMAL = 0; // 普通
    private static final int STATE_PULL_UP = 1; // 上拉
    private static final int STATE_RELEASE_TO_LOAD = 2; // 释放加载
    private static final int STATE_LOADING = 3; // 加载中
    public static final int DEFAULT_MAX_SCROLL_DISTANCE = 200;

    /**
     * Current pull state, mirrored into the adapter. LOADING makes isCanScroll false, so no new
     * pull can start; setLoadMoreComplete sets it back to NORMAL.
     */
    int loadState = STATE_NORMAL;

    private static final String TAG = LiveappRecyclerView.class.getSimpleName();
    private RecyclerView recyclerView;
    private View contentView;
    /**
     * Y where the current pull began; 0 means no pull has started, and handleTouchUp resets it to
     * 0.
     */
    private float downY;
    /**
     * The most recent MOVE event, kept so cancelChildTouch can copy its times and position.
     */
    private MotionEvent lastMoveEvent;
    private int activePointerId;
    /**
     * down < up 负值
     * down > up 正值
     */
    private int maxScrollDistance = DEFAULT_MAX_SCROLL_DISTANCE;
    private OverScroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnLoadMoreListener loadMoreListener;


    public LiveappRecyclerView(Context context) {
        super(context);
        initAttrs();
    }

    public LiveappRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs();
    }

    public LiveappRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveappRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs();
    }

    private void initAttrs() {
        maxScrollDistance = DisplayUtils.dpToPx(getContext(), 120F);
        initRecyclerView();
        scroller = new OverScroller(getContext());
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }


    /**
     * 初始化被包裹的recyclerView
     */
    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(lp);
        // Index 0 makes the list the first child, below any views added later.
        addView(recyclerView, 0);
        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
    }

    /**
     * Runs FrameLayout's normal dispatch and skips the pull logic below. cancelChildTouch uses it
     * so its synthetic cancel reaches the children without entering this state machine again.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Logger.debug("ACTION_DOWN...");
                // DOWN always returns true, so the rest of the gesture keeps coming here even if
                // no child takes it. The velocity tracker is reused across gestures and cleared on
                // each DOWN.
                activePointerId = ev.getPointerId(0);

                super.dispatchTouchEvent(ev);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                lastMoveEvent = ev;
                Logger.debug("ACTION_MOVE...");
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    activePointerId = ev.getPointerId(0);
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                // If the tracked pointer is missing from this event, the primary pointer's Y is
                // used.
                float y = (pointerIndex != -1) ? ev.getY(pointerIndex) : ev.getY();
                Logger.debug("isCanScroll()=" + isCanScroll());
                Logger.debug("isRecyclerViewScroll2Bottom()=" + isRecyclerViewScroll2Bottom());
                if (isCanScroll()) {
                    // 判断是否滚动到底部，出现 load more 的 view
                    if (isRecyclerViewScroll2Bottom() && !isLoadMoreVisible()) {
                        showLoadMoreView();
                    }
                    // downY == 0 marks the first move of a pull, which only records the start
                    // point.
                    if (downY == 0) {
                        downY = y;
                        resetMaxScrollDistance();
                        handled = true;
                    } else {
                        // Example: downY 800 and finger at 700 give deltaY -99.5 and scrollY 99,
                        // so the content moves up 99 px; at 850, scrollY is -50 and the move goes
                        // to the list.
                        final float deltaY = y - downY + 0.5f;
                        final int scrollY = -(int) deltaY;
                        Logger.debug("scrollY=" + scrollY);
                        // A finger below the start point hands the event back to the list, so it
                        // scrolls normally.
                        if (scrollY < 0) {
                            handled = super.dispatchTouchEvent(ev);
                        } else {
                            // While pulling, the children get a cancel so a press in progress on a
                            // row ends. This view then scrolls itself, and the tracker records the
                            // move for the fling on release.
                            cancelChildTouch();
                            scrollTo(0, scrollY);
                            updateLoadStateOnPull();
                            velocityTracker.addMovement(ev);
                            handled = true;
                        }
                    }
                    break;
                }
                if (getScaleY() > 0) { // 恢复到0
                    downY = 0;
                    scrollTo(0, 0);
                }
                // 不可滚动时继续按抬起处理

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Only a release with the content pulled up (scrollY > 0) is handled here; any
                // other release goes to the children unchanged.
                if (getScrollY() > 0) { // 惯性
                    // Velocity in pixels per second for the tracked pointer, capped at
                    // maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                    // Clearing the pointer id lets the next MOVE pick pointer 0 afresh.
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    scroller.forceFinished(true);
                    int startY = getScrollY();
                    int minY = -getScrollY();
                    // The fling starts at the current scrollY with Y bounds from -startY to 0.
                    // handleTouchUp then reads the scroller through updateScroll.
                    scroller.fling(0, startY, 0, initialVelocity, 0, 0, minY, 0);

                    handleTouchUp();
                    handled = true;
                } else {
                    super.dispatchTouchEvent(ev);
                    handled = true;
                }
                break;

            default:
                handled = super.dispatchTouchEvent(ev);
                break;
        }
        return handled;
    }

    private boolean isLoadMoreVisible() {
        // Like the other helpers, this casts the adapter to LoadMoreAdapter; with no adapter there
        // is no footer.
        return recyclerView.getAdapter() == null ? false : ((LoadMoreAdapter)recyclerView.getAdapter()).isLoadMoreVisible();
    }

    private void showLoadMoreView() {
        if (this.recyclerView.getAdapter() != null) {
            LoadMoreAdapter adapter = (LoadMoreAdapter) this.recyclerView.getAdapter();
            adapter.setLoadMoreVisible(true);
            // The footer sits at index getDataCount(), just after the data rows, and the list
            // scrolls to it so it shows at once.
            adapter.notifyItemInserted(adapter.getDataCount());
            this.recyclerView.scrollToPosition(adapter.getDataCount());
        }
    }

    /**
     * 向子View分发取消事件
     */
    private void cancelChildTouch() {
        if (lastMoveEvent != null) {

            // The cancel reuses the last move's down time and coordinates, with its event time one
            // long-press timeout later.
            MotionEvent e = this.lastMoveEvent;

            MotionEvent motionEvent = MotionEvent.obtain(
                    e.getDownTime(),
                    e.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                    MotionEvent.ACTION_CANCEL,
                    e.getX(),
                    e.getY(),
                    e.getMetaState()
            );
            superDispatchTouchEvent(motionEvent);
        }
    }

    /**
     * 是否可以滚动
     */
    private boolean isCanScroll() {
        Logger.debug("isCanScroll-->isLoading()=" + isLoading2());
        // True only when not loading, the adapter allows load more, it has at least one data row
        // and the last row is fully visible; if any test fails, moves pass through to the list.
        boolean handled = false;
        if (!isLoading2()) {
            // 是否可以加载更多
            Logger.debug("isCanScroll-->isRecyclerViewCanLoadMore()=" + canLoadMore());
            if (canLoadMore()) {
                // 内容为空
                Logger.debug("isCanScroll-->isRecyclerViewHasNotData()=" + hasNoData());
                if (!hasNoData()) {
                    handled = isRecyclerViewScroll2Bottom();
                }
            }
        }
        return handled;
    }

    /**
     * {@link LoadMoreAdapter#isCanLoadMore()}
     */
    private boolean canLoadMore() {
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        return adapter == null ? false : ((LoadMoreAdapter) adapter).isCanLoadMore();
    }

    /**
     * 无数据的状态
     */
    private boolean hasNoData() {
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        // With no adapter there is no data, so this returns true.
        return adapter != null ? ((LoadMoreAdapter) adapter).getDataCount() == 0 :  true;
    }

    /**
     * RecyclerView 是否到底部
     */
    private boolean isRecyclerViewScroll2Bottom() {
        boolean isRecyclerViewBottom = false;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // count includes the footer row when it is visible, so in that case "bottom" means the
        // footer itself is fully visible; for example, 10 data rows plus the footer give count 11
        // and need position 10.
        final int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0) {

            int position = 0;
            // For any other layout manager, position stays 0, so the bottom is reported only when
            // there is exactly one row.
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
            Logger.debug("isRecyclerViewBottom=" + (position == count - 1));
            if (position == count - 1) {
                //to load more data
                isRecyclerViewBottom = true;
            }
        }
        return isRecyclerViewBottom;
    }

    private void resetMaxScrollDistance() {
        // The release threshold becomes 200 px on the first move of each pull, replacing the 120dp
        // value that initAttrs set.
        maxScrollDistance = DEFAULT_MAX_SCROLL_DISTANCE;
    }

    /**
     * 上拉时的操作
     */
    private void updateLoadStateOnPull() {
        Logger.debug("handleStateOnPushingUp-->isLoading()=" + isLoading2());
        if (!isLoading2()) {
            if (this.recyclerView.getAdapter() == null) {
                return;
            }
            LoadMoreAdapter adapter = (LoadMoreAdapter) this.recyclerView.getAdapter();
            // 到达释放加载
            Logger.debug("handleStateOnPushingUp-->maxScrollDistance=" + maxScrollDistance);
            Logger.debug("handleStateOnPushingUp-->getScrollY()=" + getScrollY());
            // Example with a threshold of 200: scrollY 150 gives PULL_UP, 230 gives
            // RELEASE_TO_LOAD and 0 gives NORMAL; nothing changes while loading.
            if (getScrollY() >= maxScrollDistance) {
                loadState = STATE_RELEASE_TO_LOAD;
                adapter.setLoadState(loadState);
            } else if (getScrollY() > 0) {
                loadState = STATE_PULL_UP;
                adapter.setLoadState(loadState);
            } else {
                // 普通状态
                loadState = STATE_NORMAL;
                adapter.setLoadState(loadState);
            }
        }
    }

    /**
     * 点击up之后的处理
     */
    private void handleTouchUp() {
        if (this.recyclerView.getAdapter() != null) {
            // Reached only from the release branch when scrollY > 0; clearing downY makes the next
            // drag record a fresh start.
            updateScroll();
            downY = 0;
            Logger.debug("up --> loadingState=" + loadState);
            LoadMoreAdapter adapter = (LoadMoreAdapter) this.recyclerView.getAdapter();
            if (isReleaseToLoad()) { // 如果  ---释放加载---
                // 进入加载状态
                loadState = STATE_LOADING;
                adapter.setLoadState(loadState);
                // 设置加载更多
                if (loadMoreListener != null) {
                    // The listener is called once per release past the threshold. The state stays
                    // LOADING until setLoadMoreComplete, so further pulls are refused in the
                    // meantime.
                    loadMoreListener.onLoadMore();
                }
            } else {
                // 如果非正在加载状态   ---加载---
                if (!isLoading2()) {
                    // 设置为正常活的状态
                    loadState = STATE_NORMAL;
                    adapter.setLoadState(loadState);
                }
            }
        }
    }

    final void updateScroll() {
        float dy = 0;
        boolean handled = false;

        // computeScrollOffset advances the fling. While its current Y is above 0, dy is left at 0,
        // so the view returns to scroll 0 and a ScrollUpdateRunnable is posted on a Handler for
        // the calling thread's looper.
        if (scroller.computeScrollOffset()) {
            float currY = scroller.getCurrY();
            if (currY > 0) {
                handled = true;
            } else {
                dy = currY;
            }
        }
        if (handled) {
            scrollTo(0, (int) dy);
            new Handler().post(new ScrollUpdateRunnable(this));
        }
    }

    /**
     * 释放加载
     */
    private boolean isReleaseToLoad() {
        return loadState == STATE_RELEASE_TO_LOAD;
    }

    private boolean isLoading2() {
        return loadState == STATE_LOADING;
    }

    /**
     * 返回内置的RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 加载完成
     */
    public void setLoadMoreComplete(boolean isNoMoreData) {
        // Only this view's state is reset here. The adapter's footer flag is cleared now, but its
        // loadState is not changed; LoadCompleteRunnable is posted with the adapter 2000 ms later.
        loadState = STATE_NORMAL;
        if (this.recyclerView.getAdapter() != null) {
            LoadMoreAdapter adapter = (LoadMoreAdapter) this.recyclerView.getAdapter();
            adapter.setLoadMoreVisible(false);
            new Handler().postDelayed(new LoadCompleteRunnable(this, adapter), 2000);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    /**
     * True when the first item is completely visible and the list is not being dragged; with a
     * layout manager that is not a LinearLayoutManager, it is false.
     */
    public boolean isAtTop() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        int position = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        Logger.debug("firstVisiblePosition=" + position);
        return position == 0 && this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING;
    }

    /**
     * Computes the same result as isAtTop.
     */
    public boolean isFirstItemAtTop() {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        int position = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
        Logger.debug("firstVisiblePosition=" + position);
        return position == 0 && this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Adapter base that adds one footer row after the data when canLoadMore and loadMoreVisible
     * are both true and the data list is not empty. Subclasses create and bind the data rows; the
     * footer is created and bound here.
     */
    public static abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
        private boolean canLoadMore = true;
        /**
         * Data rows. The mutators below change this list without notifying, so callers must call
         * the matching notify method themselves.
         */
        List<T> items = new ArrayList<>();
        /**
         * load more view是否需要显示
         */
        private boolean loadMoreVisible;
        /**
         * Copy of the container's load state, set through setLoadState and read by
         * LoadMoreViewHolder.updateView.
         */
        private int loadState;
        private boolean noMoreData;

        /**
         * Negative view types. A subclass that overrides getItemViewType must still return
         * TYPE_LOAD_MORE for the footer position.
         */
        public static final int TYPE_ITEM = -1;
        public static final int TYPE_LOAD_MORE = -2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                return createLoadMoreViewHolder(parent);
            } else {
                // Every other view type, including TYPE_ITEM, goes to the subclass.
                return createItemViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Logger.debug("getItemViewType(position)=" + getItemViewType(position));
            if(getItemViewType(position) == TYPE_LOAD_MORE){
                bindLoadMoreViewHolder(holder, position);
            }else{
                bindItemViewHolder(holder, position);
            }
        }

        /**
         * 创建LoadMoreViewHolder
         */
        protected final LoadMoreViewHolder createLoadMoreViewHolder(ViewGroup parent){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_load_more, parent, false);
            LoadMoreViewHolder vh = new LoadMoreViewHolder(itemView);
            return vh;
        }

        protected final void bindLoadMoreViewHolder(RecyclerView.ViewHolder v, int position) {
            ((LoadMoreViewHolder)v).updateView();
        }

        protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
        protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);


        /**
         * LoadMoreViewHolder
         */
        public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            /**
             * 显示加载更多
             */
            TextView loadMoreText;
            /*
              加载中显示的进度条
            */
            ProgressBar progressBar;
            /**
             * 指示圆点箭头
             */
            ImageView indicator;
            public LoadMoreViewHolder(View view) {
                super(view);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                this.loadMoreText = (TextView) view.findViewById(R.id.load_more_view);
                this.indicator = (ImageView) view.findViewById(R.id.indicator);
            }

            public void updateView() {
                // Visibility is reset first because holders are recycled: indicator and text
                // shown, progress hidden, then each state adjusts that.
                this.progressBar.setVisibility(View.GONE);
                this.indicator.setVisibility(View.VISIBLE);
                this.loadMoreText.setVisibility(View.VISIBLE);
                // Inner, non-static class, so loadState, noMoreData and getDataCount here belong
                // to the enclosing adapter.
                if (loadState ==  STATE_LOADING) {
                    this.loadMoreText.setText("加载中");
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.indicator.setVisibility(View.GONE);
                } else if (loadState ==  STATE_NORMAL) {
                    // The no-more message appears only in the normal state with at least one data
                    // row; an empty list keeps the pull-up prompt.
                    if (noMoreData && getDataCount() > 0) { // 没有更多数据了
                        this.progressBar.setVisibility(View.GONE);
                        this.indicator.setVisibility(View.GONE);
                        this.loadMoreText.setText("没有更多了");
                    } else {
                        this.indicator.setImageResource(R.drawable.icon_indicator);
                        this.loadMoreText.setText("上拉加载更多");
                    }

                } else if (loadState ==  STATE_RELEASE_TO_LOAD) {
                    this.indicator.setImageResource(R.drawable.icon_indicator_down);
                    this.loadMoreText.setText("松开进行加载");
                } else {
                    this.indicator.setImageResource(R.drawable.icon_indicator);
                    this.loadMoreText.setText("上拉加载更多");
                }
            }
        }

        /**
         * 返回Item数量
         */
        @Override
        public int getItemCount() {
            // Example: 5 data rows with canLoadMore and loadMoreVisible give 6; an empty list
            // gives 0 even with the footer flag set.
            int count = 0;
            if (items != null && items.size() != 0) {
                if (canLoadMore && loadMoreVisible) {
                    count += 1;
                }
                count += items.size();
            }
            return count;
        }

        public int getDataCount(){
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Logger.debug(position + "---getItemCount()=" + getItemCount());
            Logger.debug(position + "---canLoadMore=" + canLoadMore);
            Logger.debug(position + "---isLoadMoreViewVisible=" + loadMoreVisible);
            // The footer is the last position; when it is hidden, every position is TYPE_ITEM.
            if (canLoadMore && loadMoreVisible && position >= getItemCount() - 1) {
                return TYPE_LOAD_MORE;
            }
            return TYPE_ITEM;
        }

        /**
         * 设置是否可加载更多
         */
        public void setCanLoadMore(boolean canLoadMore) {
            this.canLoadMore = canLoadMore;
        }

        public boolean isCanLoadMore() {
            Logger.debug("isCanLoadMore=" + canLoadMore);
            return canLoadMore;
        }

        public boolean isLoadMoreEnabled() {
            return canLoadMore;
        }


        /**
         * 是否在添加完新数据后 显示加载 view
         */
        public void setLoadMoreVisible(boolean isLoadMoreViewVisible) {
            this.loadMoreVisible = isLoadMoreViewVisible;
        }

        /**
         * 设置上拉加载的状态
         */
        public void setLoadState(int loadState) {
            int preLoadState = this.loadState;
            this.loadState = loadState;
            Logger.debug("setLoadState-->preLoadState=" + preLoadState);
            Logger.debug("setLoadState-->loadState=" + loadState);
            // An unchanged state sends no notify, so repeated calls during a drag do not rebind
            // the footer.
            if (preLoadState != this.loadState) {
                Logger.debug("setLoadState-->getItemCount()=" + getItemCount());
                // On a return to NORMAL with no footer shown, the last index is reported as
                // removed; otherwise the row at the last index, the footer, is rebound so
                // updateView shows the new state.
                if (this.loadState == STATE_NORMAL && !(canLoadMore && loadMoreVisible)) {
                    notifyItemRemoved(getItemCount() - 1);
                } else {
                    notifyItemChanged(getItemCount() - 1);
                }
            }
        }

        public void appendData(List<T> data) {
            if(canLoadMore){
                // getDataCount() equals items.size(), so both branches append at the end.
                items.addAll(getDataCount(), data);
            } else {
                items.addAll(data);
            }
        }

        public void replaceData(List<T> data) {
            items.clear();
            items.addAll(data);
        }

        public void insertData(int position, List<T> data) {
            items.addAll(position, data);
        }

        public List<T> getData() {
            return items;
        }

        public T getItem(int position) {
            // Positions past the end give null; a negative position still throws from List.get.
            if(position > items.size() - 1){
                return null;
            } else {
                return items.get(position);
            }
        }

        public void addItem(int position,T item){
            items.add(position, item);
        }

        public void removeItem(int position){
            items.remove(position);
        }


        public void setNoMoreData(boolean hasMore) {
            // Stores the inverse of the argument: setNoMoreData(false) sets noMoreData, and the
            // footer then shows the no-more text in the normal state.
            noMoreData = !hasMore;
        }

        public T getLastItem() {
            // Returns null when the list is empty.
            return EmptyChecks.isListNotEmpty(items) ? items.get(items.size()-1) : null;
        }

        public boolean isLoadMoreVisible() {
            return loadMoreVisible;
        }

        public void addLastItem(T item) {
            items.add(items.size(), item);
        }
    }
}
