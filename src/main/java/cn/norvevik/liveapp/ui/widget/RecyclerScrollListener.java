/*
 * Scroll listener for a LiveappRecyclerView; onScrolled only calls the base class, so scrolling
 * does nothing to the owner.
 */
package cn.norvevik.liveapp.ui.widget;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

  final LiveappRecyclerView owner;

  RecyclerScrollListener(LiveappRecyclerView owner) {
    this.owner = owner;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }
}
