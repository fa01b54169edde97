/*
 * Recover animation that, when it ends without being overridden, finishes handling the holder that
 * was previously selected. With no positive swipe direction it calls clearView at once. Otherwise
 * it puts the view in the pending-cleanup set and posts the swipe dispatch. In both cases, if that
 * view is the helper's overdraw child, the helper may remove its child drawing-order callback.
 */
package android.support.v7.widget.helper;

import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.RecyclerView;

class RecoverAnimationEnd extends ItemTouchHelper.RecoverAnimation {
    final int swipeDir;
    final ItemTouchHelper helper;
    final RecyclerView.ViewHolder prevSelected;

    RecoverAnimationEnd(ItemTouchHelper itemTouchHelper, RecyclerView.ViewHolder viewHolder, int animationType, int actionState, float startDx, float startDy, float targetX, float targetY, int swipeDirection, RecyclerView.ViewHolder selected) {
        // RecoverAnimation is an inner class of ItemTouchHelper, so the helper instance supplies
        // the outer reference to the super constructor.
        itemTouchHelper.super(viewHolder, animationType, actionState, startDx, startDy, targetX, targetY);
        this.helper = itemTouchHelper;
        this.swipeDir = swipeDirection;
        this.prevSelected = selected;
    }

    @Override
    public void onAnimationEnd(ValueAnimatorCompat animation) {
        super.onAnimationEnd(animation);
        if (!this.mOverridden) {
            if (this.swipeDir <= 0) {
                this.helper.mCallback.clearView(this.helper.mRecyclerView, this.prevSelected);
            } else {
                // A later down on this view removes it from this set and calls clearView there
                // before reselecting it.
                this.helper.mPendingCleanup.add(this.prevSelected.itemView);
                this.mIsPendingCleanup = true;
                if (this.swipeDir > 0) {
                    this.helper.postDispatchSwipe(this, this.swipeDir);
                }
            }
            if (this.helper.mOverdrawChild == this.prevSelected.itemView) {
                this.helper.removeChildDrawingOrderCallbackIfNecessary(this.prevSelected.itemView);
            }
        }
    }
}
