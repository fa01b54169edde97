package cn.norvevik.liveapp.album;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置GridView分割线
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private final int spacing;
	private boolean includeEdge;

	/**
	 * @param spanCount   列数
	 * @param spacing     留白
	 * @param includeEdge 是否需要边距	
	 */
	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// item position
		int position = parent.getChildAdapterPosition(view);
		// item column  position 为 item 在 Adapter 中的索引；spanCount 为 列的个数
		// 列索引[0,1,2...]；   行索引[0,1,2...]
		int column = position % spanCount;

		if (includeEdge) {
			// Columns share the outer edges: with spanCount 3 and spacing 30, left/right are
			// 30/10, 20/20, 10/30, so every gap between items equals spacing.
			outRect.left = spacing - column * spacing / spanCount;
			outRect.right = (column + 1) * spacing / spanCount;

			if (position < spanCount) { // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		} else {
			// Edges get nothing: with spanCount 3 and spacing 30, left/right are 0/20, 10/10,
			// 20/0.
			outRect.left = column * spacing / spanCount;
			outRect.right = spacing - (column + 1) * spacing / spanCount;
			if (position >= spanCount) {
				outRect.top = spacing; // item top
			}
		}
	}
}
