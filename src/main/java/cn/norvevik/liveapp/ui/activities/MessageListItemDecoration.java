/*
 * Spaces rows of the message list by setting a bottom offset in dp, converted to pixels, that the
 * RecyclerView applies during layout.
 */
package cn.norvevik.liveapp.ui.activities;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvevik.library.utils.DisplayUtils;

class MessageListItemDecoration extends RecyclerView.ItemDecoration {
    final MessageListActivity activity;

    MessageListItemDecoration(MessageListActivity activity) {
        this.activity = activity;
    }

    /**
     * With 5 items, positions 0 to 3 get the 8 dp gap and position 4 does not. A view whose
     * adapter position is NO_POSITION (−1) never equals the last index, so it also gets the gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // every item except the last one gets a bottom gap
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
            outRect.bottom = DisplayUtils.dpToPx(activity.getApplicationContext(), 8.0F);
    }
}
