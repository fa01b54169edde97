/*
 * Adds an 8 dp gap below every RecyclerView row except the last, converting dp to pixels through
 * the host fragment's application context.
 */
package cn.norvevik.liveapp.ui.feed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvevik.library.utils.DisplayUtils;

class CaseListItemDecoration extends RecyclerView.ItemDecoration {
    final CaseListFragment fragment;

    CaseListItemDecoration(CaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Comparing with itemCount - 1 skips the last row. With 5 items, positions 0 to 3 get the
        // gap and position 4 gets none.
        if (position != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DisplayUtils.dpToPx(fragment.getActivity().getApplicationContext(), 8);
        }
    }
}
