/*
 * Gives header and footer positions of a MyRecyclerView the grid's full span count, so each fills
 * a whole row; every other position takes one span.
 */
package cn.norvevik.liveapp.ui.widget;

import android.support.v7.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

  final MyRecyclerView recyclerView;
  final GridLayoutManager layoutManager;

  GridSpanLookup(MyRecyclerView recyclerView, GridLayoutManager layoutManager) {
    this.recyclerView = recyclerView;
    this.layoutManager = layoutManager;

  }

  @Override
  public int getSpanSize(int position) {
    // For example, with a span count of 3, a header position returns 3 and a normal item returns
    // 1.
    return (((MyRecyclerView.WrapperAdapter) recyclerView.wrapperAdapter).isHeaderPosition(position)
        || ((MyRecyclerView.WrapperAdapter) recyclerView.wrapperAdapter).isFooterPosition(position)) ?
        layoutManager.getSpanCount() : 1;
  }
}
