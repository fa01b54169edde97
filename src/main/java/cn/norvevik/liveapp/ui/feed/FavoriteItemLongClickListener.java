/*
 * Passes a long press on a favorites row to the adapter's long-click listener, along with the
 * row's current adapter position, when such a listener is set.
 */
package cn.norvevik.liveapp.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FavoriteItemLongClickListener implements View.OnLongClickListener {
  final FavoriteAdapter adapter;
  final RecyclerView.ViewHolder holder;

  FavoriteItemLongClickListener(FavoriteAdapter adapter, RecyclerView.ViewHolder holder) {

    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View p) {
    if (adapter.itemLongClickListener != null)
      adapter.itemLongClickListener.onItemLongClick(holder.getAdapterPosition());
    // Returning true consumes the long press even when no listener is set, so the row's plain
    // click does not also fire on release.
    return true;
  }
}
