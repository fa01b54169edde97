/*
 * Lets a listener take over a drag from the children of this frame layout and hand it back
 * mid-gesture. onInterceptTouchEvent asks the listener on down and move; once it says yes,
 * onTouchEvent receives the stream, sends start, scroll and end callbacks, and sends children a
 * cancel so they drop the gesture. While the listener declines, onTouchEvent forwards events to
 * the child under the finger itself, first replaying the saved down so the child sees a full
 * gesture. The flags, the saved down and lastTouch are shared by both methods and persist across
 * the events of one gesture.
 */
package cn.norvevik.liveapp.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.Logger;

public class TouchInterceptionFrameLayout extends FrameLayout {
    private ScrollInterceptionListener interceptionListener;

    /**
     * Point that move distances are measured from: the down position, reset to the current point
     * when interception starts, so diffs are totals since then, not per-event steps.
     */
    private PointF lastTouch;
    /**
     * The listener's latest answer to onInterceptTouch.
     */
    private boolean intercepting;
    /**
     * True while the saved down must be replayed to children before the next event forwarded to
     * them.
     */
    private boolean downPending;
    /**
     * Set once children have been sent a cancel, or the final up or cancel, for the current
     * stretch.
     */
    private boolean cancelSent;
    /**
     * Whether onInterceptionStart has fired for the current interception.
     */
    private boolean interceptNotified;
    /**
     * Copy of the last down, used to build replayed downs and cancels.
     */
    private MotionEvent downEvent;

    public TouchInterceptionFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollInterceptionListener(ScrollInterceptionListener scrollInterceptionListener) {
        interceptionListener = scrollInterceptionListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (interceptionListener != null) {
            switch (ev.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    lastTouch = new PointF(ev.getX(), ev.getY());
                    this.downEvent = MotionEvent.obtainNoHistory(ev);
                    this.downPending = true;

                    // With moving false and zero diffs, the listener can claim the gesture on its
                    // first event; returning true routes the down to onTouchEvent.
                    intercepting = interceptionListener.onInterceptTouch(ev, false, 0f, 0f);
                    // A claim on the down counts as already started, so the first move does not
                    // call onInterceptionStart again.
                    interceptNotified = intercepting;
                    cancelSent = false;
                    result = intercepting;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If no down was seen, the first move becomes the origin and its diff is zero.
                    if (lastTouch == null)
                        lastTouch = new PointF(ev.getX(), ev.getY());
                    float diffX = ev.getX() - lastTouch.x;
                    float diffY = ev.getY() - lastTouch.y;

                    intercepting = interceptionListener.onInterceptTouch(ev, true, diffX, diffY);
                    result = intercepting;
                    break;
                // Up, cancel and pointer events are not intercepted here.
                default:

                    break;
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptionListener != null) {

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached for a down this layout claimed; it forwards the down to the child
                    // itself and returns true so later events keep coming here.
                    if (intercepting) {
                        interceptionListener.onInterceptionStart(ev);
                        dispatchToChildren(ev);

                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // Clearing the start notice lets the next gesture begin fresh.
                    interceptNotified = false;
                    if (intercepting)
                        interceptionListener.onInterceptionEnd(ev);

                    // Children that were already cancelled get no up. Otherwise, if they have not
                    // seen a down since forwarding resumed, a down moved to the release point goes
                    // first, so they receive a complete down-up pair there.
                    if (!cancelSent) {
                        cancelSent = true;
                        if (downPending) {
                            downPending = false;
                            MotionEvent downEvent = MotionEvent.obtainNoHistory(this.downEvent);
                            downEvent.setLocation(ev.getX(), ev.getY());

                            dispatchToChildren(ev, downEvent);
                        } else {
                            dispatchToChildren(ev);
                        }
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (lastTouch == null)
                        lastTouch = new PointF(ev.getX(), ev.getY());

                    float diffX = ev.getX() - lastTouch.x;
                    float diffY = ev.getY() - lastTouch.y;
                    // Example: a down at y=100 and a move to y=130 give diffY=30; if the listener
                    // claims it, start fires, the diffs are zeroed and lastTouch moves to 130, so
                    // a later move to 140 scrolls by diffY=10.
                    intercepting = interceptionListener.onInterceptTouch(ev, true, diffX, diffY);
                    if (intercepting) {
                        // onInterceptionStart gets a down-type copy placed at the current point
                        // rather than at the original down position.
                        if (!interceptNotified) {
                            interceptNotified = true;
                            MotionEvent downEvent = MotionEvent.obtainNoHistory(this.downEvent);
                            downEvent.setLocation(ev.getX(), ev.getY());
                            interceptionListener.onInterceptionStart(downEvent);

                            diffX = diffY = 0;
                            lastTouch = new PointF(ev.getX(), ev.getY());
                        }

                        // Children are cancelled once per interception; the cancel built from the
                        // saved down is sent only when diffY is non-zero, which cannot happen on
                        // the move that just fired start.
                        if (!cancelSent) {
                            Logger.e("cancel ---> diffY=" + diffY);
                            cancelSent = true;

                            if (Math.abs(diffY) > 0)
                                dispatchToChildren(createActionEvent(this.downEvent, MotionEvent.ACTION_CANCEL));
                            dispatchToChildren(createActionEvent(ev, MotionEvent.ACTION_CANCEL));
                        }

                        interceptionListener.onInterceptionScroll(ev, diffX, diffY);

                        // Children stop seeing events now, so if the listener lets go later they
                        // must first get a fresh down.
                        downPending = true;

                        return true;
                    } else {
                        // Listener declined: forward this move to the child directly, replaying
                        // the down first if needed, then clear the flags so a later claim notifies
                        // start and cancels children again.
                        if (downPending) {
                            downPending = false;
                            MotionEvent downEvent = MotionEvent.obtainNoHistory(this.downEvent);
                            downEvent.setLocation(ev.getX(), ev.getY());

                            dispatchToChildren(ev, downEvent);
                        } else {
                            dispatchToChildren(ev);
                        }

                        interceptNotified = false;
                        cancelSent = false;
                    }
                    break;

            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Copies ev with its location and time but swaps the action, for example turning a move into
     * ACTION_CANCEL.
     */
    private MotionEvent createActionEvent(MotionEvent ev, int action) {
        MotionEvent result = MotionEvent.obtainNoHistory(ev);
        result.setAction(action);

        return result;
    }

    // Sends the pending events and then the event to the topmost child under the touch point that handles them.
    private void dispatchToChildren(MotionEvent event, MotionEvent... pendingEvent) {
        if (event != null) {

            // Walks children from the last index down, so the one drawn on top gets the first
            // chance.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View view = getChildAt(i);
                if (view != null) {

                    // The hit rect is in this layout's coordinates, the same space as the event.
                    Rect childBound = new Rect();
                    view.getHitRect(childBound);

                    MotionEvent childEvent = MotionEvent.obtainNoHistory(event);

                    if (childBound.contains((int) childEvent.getX(), (int) childEvent.getY())) {
                        // Shifts into the child's coordinates: a child at left 20, top 50 sees a
                        // touch at (30, 80) as (10, 30).
                        float x = -view.getLeft();
                        float y = -view.getTop();
                        boolean dispatched = false;

                        if (pendingEvent != null) {
                            // Pending events are sent as shifted copies, so the caller's events
                            // keep this layout's coordinates.
                            for (MotionEvent p : pendingEvent) {
                                if (p != null) {
                                    MotionEvent pendingEventCopy = MotionEvent.obtainNoHistory(p);
                                    pendingEventCopy.offsetLocation(x, y);
                                    dispatched |= view.dispatchTouchEvent(pendingEventCopy);
                                }
                            }
                        }

                        childEvent.offsetLocation(x, y);
                        dispatched |= view.dispatchTouchEvent(childEvent);

                        // A child that handled any of the events ends the walk; otherwise the next
                        // child below the point is tried.
                        if (dispatched)
                            break;

                    }
                }
            }
        }
    }


    /**
     * onInterceptTouch decides whether to take the gesture, and the other three methods report the
     * gesture once taken.
     */
    public interface ScrollInterceptionListener {

        void onInterceptionStart(MotionEvent ev);

        /**
         * dx and dy are totals since interception started, not deltas since the last move.
         */
        void onInterceptionScroll(MotionEvent ev, float dx, float dy);

        /**
         * moving is false only for a down, which always carries zero diffs; the diffs are measured
         * from lastTouch.
         */
        boolean onInterceptTouch(MotionEvent ev, boolean moving, float diffX, float diffY);

        void onInterceptionEnd(MotionEvent ev);
    }
}
