/*
 * Base of the wheel pickers: a View that draws adapter items in cells along one axis and moves
 * them with its own touch and scroller handling. Each cell is the padded length divided by
 * visibleItems. The state is currentItem plus scrollOffset, and scrollBy carries whole cells from
 * the offset into currentItem and notifies listeners. Drags call scrollBy directly. Flings and
 * snaps run an OverScroller, and computeScroll feeds its per-frame deltas to scrollBy; a fling
 * always ends in a snap. Subclasses choose the axis, the preferred sizes and the centre marking,
 * while the adapter supplies the count and the drawing.
 */
package cn.norvevik.liveapp.ui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import cn.norvevik.liveapp.ui.widget.wheel.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable list picker: the adapter's items sit in equal cells along one axis, the current
 * item in the middle. Dragging or flinging moves the items, and the wheel always comes to rest
 * with an item centred. Listeners hear every change of the current item, also mid-scroll.
 */
public abstract class AbstractWheel extends View {

    /**
     * Milliseconds for every snap and every animated setCurrentItem, whatever the distance.
     */
    private static final int SNAP_DURATION = 200;
    /**
     * Share of the finger's movement applied to the wheel while the touch coefficient is on.
     */
    private static final float TOUCH_COEFF = 0.5f;

    private AbstractWheelAdapter viewAdapter;
    /**
     * A single observer per wheel, so setViewAdapter unregisters exactly what it registered.
     */
    private final DataSetObserver dataObserver = new WheelDataObserver(this);
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    /**
     * Number of cells the padded length is divided into; both getItemSize and onMeasure use it.
     */
    private final int visibleItems;
    private int currentItem;
    /**
     * How far, in px along the axis, the wheel has moved past the centre of the current item.
     * Kept within half a cell, so the current item is always the one nearest the centre.
     */
    private float scrollOffset;
    private boolean touchCoeff = true;

    private final OverScroller scroller;
    /**
     * Scroller position already applied. Every scroll starts from 0 and scrollOffset holds the
     * real position, so computeScroll feeds scrollBy only the difference.
     */
    private int lastScrollerPos;
    /**
     * True while the scroller runs a snap or an animated setCurrentItem rather than a fling.
     */
    private boolean justifying;
    private VelocityTracker velocityTracker;
    private float downTouch;
    private float lastTouch;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    protected AbstractWheel(Context context, AttributeSet attrs, int visibleItems) {
        super(context, attrs);
        this.visibleItems = visibleItems;
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * True when the items run top to bottom, false for left to right.
     */
    protected abstract boolean isVertical();

    /**
     * Cell size along the axis, used when the layout does not fix the wheel's length.
     */
    protected abstract int getPreferredItemSize();

    /**
     * Size across the axis, used when the layout does not fix it.
     */
    protected abstract int getPreferredCrossSize();

    /**
     * Draws over the items, marking the centre cell. Does nothing unless overridden.
     */
    protected void drawCenterIndicator(Canvas canvas, RectF bounds) {
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Resets the offset and clamps currentItem for the new adapter. With null the count is 0,
        // so the current item becomes 0.
        onDataChanged();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addListener(WheelChangeListener listener) {
        addChangingListener(listener);
    }

    /**
     * With the coefficient on (the default) a drag moves the wheel by half the finger's distance;
     * off, the items follow the finger.
     */
    public void setIsTouchCoeff(boolean touchCoeff) {
        this.touchCoeff = touchCoeff;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indices are clamped to the first or last item. Animated, the wheel scrolls
     * there and listeners hear each item it passes; otherwise it jumps and they hear one change.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        float itemSize = getItemSize();
        // Before the first layout getItemSize is 0, so an animated request falls back to the jump.
        if (animated && itemSize > 0) {
            // Distance from the present position to the target's centre. From item 2 with offset
            // 10 and 40 px cells, index 5 gives 3*40-10 = 110 px.
            float distance = (index - currentItem) * itemSize - scrollOffset;
            startJustify(Math.round(distance));
            return;
        }
        justifying = false;
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    /**
     * Called by the adapter's observer and by setViewAdapter. It stops any motion and recentres on
     * the current item. The current item moves only if it lies past the new end: item 7 with 5
     * items left becomes 4. An empty list gives 0, with no notice when the item was already 0.
     */
    final void onDataChanged() {
        scroller.forceFinished(true);
        justifying = false;
        scrollOffset = 0;
        // A shrunk list moves the current item to its new last item and tells listeners.
        int count = getItemsCount();
        if (currentItem > count - 1) {
            int old = currentItem;
            currentItem = Math.max(0, count - 1);
            if (old != currentItem) {
                notifyChangingListeners(old, currentItem);
            }
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getItemSize() {
        // Padded length along the axis divided by visibleItems. A 200 px tall view with no padding
        // and 5 items gives 40 px cells; the result is 0 before layout.
        int length = isVertical()
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return length > 0 ? (float) length / visibleItems : 0;
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Called synchronously from inside scrolling, in the order the listeners were added, so
        // each sees currentItem already set.
        for (WheelChangeListener listener : changingListeners) {
            listener.onWheelChanged(this, oldValue, newValue);
        }
    }

    /**
     * Moves the wheel by delta px, changing the current item each time half a cell is passed.
     * Returns true when the move was stopped at the first or last item.
     */
    private boolean scrollBy(float delta) {
        float itemSize = getItemSize();
        int count = getItemsCount();
        if (itemSize <= 0 || count == 0) {
            return true;
        }
        int old = currentItem;
        scrollOffset += delta;
        // Each half cell passed moves to the next item and takes one cell off the offset. With 40
        // px cells, offset 15 plus delta 50 is 65; one step leaves 25, a second leaves -15, so the
        // current item rises by two.
        while (scrollOffset > itemSize / 2 && currentItem < count - 1) {
            currentItem++;
            scrollOffset -= itemSize;
        }
        while (scrollOffset < -itemSize / 2 && currentItem > 0) {
            currentItem--;
            scrollOffset += itemSize;
        }
        boolean clamped = false;
        // At either end the wheel may not move past the centre of the end item, so the excess
        // offset is dropped. Items passed before that still count.
        if ((currentItem == 0 && scrollOffset < 0) || (currentItem == count - 1 && scrollOffset > 0)) {
            scrollOffset = 0;
            clamped = true;
        }
        // Sends one notice per call, from the item before to the item after, even when several
        // items were passed.
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
        return clamped;
    }

    private void startJustify(int distance) {
        justifying = true;
        lastScrollerPos = 0;
        // Scrolls along Y from 0 whatever the wheel's axis, because computeScroll reads only the Y
        // value, as a distance.
        scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Snaps back to the centre of the current item.
     */
    private void justify() {
        // Rounded, so up to half a pixel may remain; computeScroll zeroes it when the snap ends.
        startJustify(Math.round(-scrollOffset));
    }

    @Override
    public void computeScroll() {
        // False when no scroll is running or after forceFinished, so between animations this
        // returns at once.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int pos = scroller.getCurrY();
        // Only the change since the last frame is applied: positions 0, 30 and 55 feed deltas of
        // 30 and 25.
        boolean clamped = scrollBy(pos - lastScrollerPos);
        lastScrollerPos = pos;
        // A fling stops as soon as it reaches an end. A snap is left to run out, so that its
        // finish branch clears the flag and the offset.
        if (clamped && !justifying) {
            scroller.forceFinished(true);
        }
        // A finished snap ends the motion. A finished fling can stop at any offset, so a snap to
        // the nearest centre follows it.
        if (scroller.isFinished()) {
            if (justifying) {
                justifying = false;
                // Drops the rounding left by the snap.
                scrollOffset = 0;
                invalidate();
            } else {
                justify();
            }
        } else {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float coord = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch catches a running fling or snap, and the offset stays where it stopped
                // until the touch ends.
                scroller.forceFinished(true);
                justifying = false;
                downTouch = coord;
                lastTouch = coord;
                dragging = false;
                // Keeps scrolling parents from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop of the down point is ignored, so slight jitter during
                // a tap does not scroll.
                if (!dragging && Math.abs(coord - downTouch) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up or left gives a positive delta, which brings higher items
                    // to the centre. With the coefficient on, a 60 px move scrolls 30 px.
                    float delta = lastTouch - coord;
                    scrollBy(touchCoeff ? delta * TOUCH_COEFF : delta);
                }
                lastTouch = coord;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap scrolls the tapped item to the centre.
                    float center = isVertical()
                            ? getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                            : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
                    float itemSize = getItemSize();
                    // Counts the cells between the tap and the centre, including the current
                    // offset. With 40 px cells and the centre at 100, a tap at 185 with offset 0
                    // gives round(2.125) = 2 items on; setCurrentItem clamps the result to the
                    // list.
                    int steps = itemSize > 0 ? Math.round((coord - center + scrollOffset) / itemSize) : 0;
                    setCurrentItem(currentItem + steps, true);
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        justifying = false;
                        lastScrollerPos = 0;
                        // Negated to match scrollBy's sign, where a finger moving up scrolls
                        // forward, and halved with the coefficient just as drags are.
                        int flingVelocity = (int) (touchCoeff ? -velocity * TOUCH_COEFF : -velocity);
                        // Starts at 0 with limits of about a billion px either way, so the
                        // scroller's bounds practically never end a fling; scrollBy's clamp at an
                        // end item does.
                        scroller.fling(0, 0, 0, flingVelocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        justify();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred length is one preferred cell per visible item, such as 5 × 40 dp for the
        // vertical wheel; resolveSize lets an exact or smaller spec win.
        int length = getPreferredItemSize() * visibleItems;
        int cross = getPreferredCrossSize();
        if (isVertical()) {
            setMeasuredDimension(
                    resolveSize(cross + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(length + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(cross + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemSize = getItemSize();
        int count = getItemsCount();
        if (itemSize <= 0 || count == 0) {
            return;
        }
        boolean vertical = isVertical();
        float center = vertical
                ? getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // One extra item on each side fills the edges while the wheel is between items.
        int half = visibleItems / 2 + 1;
        RectF bounds = new RectF();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // Centre of item i is its cell distance from the current item, minus the offset, so a
            // positive offset shifts everything up or left.
            float itemCenter = center + (i - currentItem) * itemSize - scrollOffset;
            setCellBounds(bounds, itemCenter, itemSize, vertical);
            viewAdapter.drawItem(canvas, i, bounds, i == currentItem);
        }
        // The indicator gets the fixed centre cell, not the moving current item's cell, so it
        // stays still while the items scroll under it.
        setCellBounds(bounds, center, itemSize, vertical);
        drawCenterIndicator(canvas, bounds);
    }

    private void setCellBounds(RectF bounds, float itemCenter, float itemSize, boolean vertical) {
        if (vertical) {
            bounds.set(getPaddingLeft(), itemCenter - itemSize / 2,
                    getWidth() - getPaddingRight(), itemCenter + itemSize / 2);
        } else {
            bounds.set(itemCenter - itemSize / 2, getPaddingTop(),
                    itemCenter + itemSize / 2, getHeight() - getPaddingBottom());
        }
    }
}
