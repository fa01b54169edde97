/*
 * Spaces the two-column template grid using the fragment's spacing, which onActivityCreated sets
 * to 8dp converted to pixels.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class TemplatePageItemDecoration extends RecyclerView.ItemDecoration {
    final TemplatePageFragment fragment;

    TemplatePageItemDecoration(final TemplatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Even positions form the left column and get the full gap outside and half inside; odd
        // positions are mirrored. With spacing 16, position 0 gets left 16 and right 8.
        int left = position % 2 == 0 ? fragment.spacing : fragment.spacing / 2;
        int right = position % 2 == 1 ? fragment.spacing : fragment.spacing / 2;
        int top = position < 2 ? fragment.spacing : fragment.spacing / 2;

        // With a category, top is 0 and bottom is a full spacing. Without one, top is full for the
        // first two positions and half otherwise, and bottom is half.
        outRect.set(left, fragment.category != null ? 0:top, right, fragment.category == null ? fragment.spacing/2:fragment.spacing);
    }
}
