/*
 * Passes a click on a favorites row to the adapter's item click listener, along with the row's
 * current adapter position, and does nothing when no listener is set.
 */
package cn.norvevik.liveapp.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FavoriteItemClickListener implements View.OnClickListener {
  final FavoriteAdapter adapter;
  final RecyclerView.ViewHolder holder;

  FavoriteItemClickListener(FavoriteAdapter adapter, RecyclerView.ViewHolder holder) {

    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View p) {
    // The position is read at click time, so it follows moves but can be RecyclerView.NO_POSITION
    // if the item was just removed.
    if (adapter.itemClickListener != null)
      adapter.itemClickListener.onItemClick(holder.getAdapterPosition());
  }
}
