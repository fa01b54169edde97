/*
 * Feeds RecyclerView touch events into an ItemTouchHelper, keeping the helper's active pointer,
 * touch origin, velocity tracker and selection in step. onInterceptTouchEvent sees events first.
 * On down it records the start point and may catch an item that is still animating back into a new
 * drag. On other non-final events it asks the helper whether a swipe should start, and it claims
 * the gesture once the helper has a selected holder. RecyclerView then routes the rest of the
 * gesture to onTouchEvent, which tracks moves, hands the drag to another pointer when the active
 * one lifts, and releases the selection on up or cancel. All shared state lives in the helper's
 * fields.
 */
package android.support.v7.widget.helper;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    final ItemTouchHelper helper;

    ItemTouchListener(ItemTouchHelper itemTouchHelper) {
        this.helper = itemTouchHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Every event goes to the gesture detector first, whatever its action.
        this.helper.mGestureDetector.onTouchEvent(event);
        int action = MotionEventCompat.getActionMasked(event);
        // Action 0 is ACTION_DOWN: the first pointer becomes the active one and its position
        // becomes the origin for later offsets.
        if (action == 0) {
            this.helper.mActivePointerId = MotionEventCompat.getPointerId(event, 0);
            this.helper.mInitialTouchX = event.getX();
            this.helper.mInitialTouchY = event.getY();
            this.helper.obtainVelocityTracker();
            // With nothing selected, a touch that lands on an item still running a recover
            // animation can grab it mid-flight.
            if (this.helper.mSelected == null) {
                ItemTouchHelper.RecoverAnimation animation = this.helper.findAnimation(event);
                if (animation != null) {
                    // The origin is shifted back by the animation's current offset, so the item
                    // continues from where it is drawn. For example, a touch at x=300 on a view
                    // with mX=40 gives an origin of 260.
                    this.helper.mInitialTouchX = this.helper.mInitialTouchX - animation.mX;
                    this.helper.mInitialTouchY = this.helper.mInitialTouchY - animation.mY;
                    this.helper.endRecoverAnimation(animation.mViewHolder, true);
                    // remove returns true only if the view was awaiting cleanup, so clearView runs
                    // here just once before the view is reselected.
                    if (this.helper.mPendingCleanup.remove(animation.mViewHolder.itemView)) {
                        this.helper.mCallback.clearView(this.helper.mRecyclerView, animation.mViewHolder);
                    }
                    // Reselecting with the animation's own action state resumes the same kind of
                    // gesture it came from.
                    this.helper.select(animation.mViewHolder, animation.mActionState);
                    this.helper.updateDxDy(event, this.helper.mSelectedFlags, 0);
                }
            }
        } else if (action != 3 && action != 1) {
            if (this.helper.mActivePointerId != -1) {
                int pointerIndex = MotionEventCompat.findPointerIndex(event, this.helper.mActivePointerId);
                if (pointerIndex >= 0) {
                    this.helper.checkSelectForSwipe(action, event, pointerIndex);
                }
            }
        } else {
            // Up or cancel before the gesture was claimed drops the active pointer and releases
            // any selection.
            this.helper.mActivePointerId = -1;
            this.helper.select(null, 0);
        }
        // The tracker is null until a down has obtained it, so movements are recorded only after
        // that.
        if (this.helper.mVelocityTracker != null) {
            this.helper.mVelocityTracker.addMovement(event);
        }
        // Returning true intercepts the stream, so later events of this gesture go to onTouchEvent
        // instead of the children.
        if (this.helper.mSelected != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        this.helper.mGestureDetector.onTouchEvent(event);
        if (this.helper.mVelocityTracker != null) {
            this.helper.mVelocityTracker.addMovement(event);
        }
        // With no active pointer (-1), the event only feeds the detector and the tracker.
        if (this.helper.mActivePointerId != -1) {
            int action = MotionEventCompat.getActionMasked(event);
            int activePointerIndex = MotionEventCompat.findPointerIndex(event, this.helper.mActivePointerId);
            if (activePointerIndex >= 0) {
                // This runs before mSelected is read, so a swipe started by this very event is
                // handled in the switch below.
                this.helper.checkSelectForSwipe(action, event, activePointerIndex);
            }
            RecyclerView.ViewHolder viewHolder = this.helper.mSelected;
            if (viewHolder != null) {
                switch (action) {
                    // For up or cancel, velocity is computed in pixels per second (units of 1000)
                    // and capped at the RecyclerView's max fling speed before the selection is
                    // released.
                    case 1:
                    case 3:
                        if (this.helper.mVelocityTracker != null) {
                            this.helper.mVelocityTracker.computeCurrentVelocity(1000, this.helper.mRecyclerView.getMaxFlingVelocity());
                        }
                        this.helper.select(null, 0);
                        this.helper.mActivePointerId = -1;
                        break;
                    // For a move, the offset is updated and the item may be reordered. Any posted
                    // scroll step is then removed and the step runs at once, so at most one stays
                    // pending, and the view is redrawn.
                    case 2:
                        if (activePointerIndex >= 0) {
                            this.helper.updateDxDy(event, this.helper.mSelectedFlags, activePointerIndex);
                            this.helper.moveIfNecessary(viewHolder);
                            this.helper.mRecyclerView.removeCallbacks(this.helper.mScrollRunnable);
                            this.helper.mScrollRunnable.run();
                            this.helper.mRecyclerView.invalidate();
                        }
                        break;
                    // Action 6 is a secondary pointer going up; it only matters when that pointer
                    // is the active one.
                    case 6: {
                        int pointerIndex = MotionEventCompat.getActionIndex(event);
                        if (MotionEventCompat.getPointerId(event, pointerIndex) == this.helper.mActivePointerId) {
                            if (this.helper.mVelocityTracker != null) {
                                this.helper.mVelocityTracker.computeCurrentVelocity(1000, this.helper.mRecyclerView.getMaxFlingVelocity());
                            }
                            // The other of the first two pointers takes over: lifting index 0
                            // hands the drag to index 1, and lifting any other index hands it to
                            // 0.
                            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            this.helper.mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                            this.helper.updateDxDy(event, this.helper.mSelectedFlags, pointerIndex);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child asks the parent not to intercept, any current selection is released.
        if (disallowIntercept) {
            this.helper.select(null, 0);
        }
    }
}
