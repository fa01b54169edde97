/*
 * Adds vertical spacing between rows of the feed RecyclerView by setting only a bottom offset.
 */
package cn.norvevik.liveapp.ui.feed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvevik.library.utils.DisplayUtils;

class FeedListItemDecoration extends RecyclerView.ItemDecoration {
    final FeedListFragment fragment;

    FeedListItemDecoration(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // every item except the last one gets a bottom gap
        if (position != parent.getAdapter().getItemCount() - 1) {
            // Needs fragment.getActivity() to be non-null whenever layout runs. With 5 rows,
            // positions 0 to 3 get this offset and position 4 does not.
            outRect.bottom = DisplayUtils.dpToPx(fragment.getActivity().getApplicationContext(), 8.0F);
        }
    }
}
