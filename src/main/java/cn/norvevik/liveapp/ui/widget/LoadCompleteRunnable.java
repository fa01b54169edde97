/*
 * When run, copies the owner's current loadState into the load-more adapter, so the adapter shows
 * whatever state holds at that moment.
 */
package cn.norvevik.liveapp.ui.widget;

class LoadCompleteRunnable implements Runnable {

  final LiveappRecyclerView owner;
  final LiveappRecyclerView.LoadMoreAdapter adapter;

  LoadCompleteRunnable(LiveappRecyclerView owner, LiveappRecyclerView.LoadMoreAdapter adapter) {
    this.owner = owner;
    this.adapter = adapter;
  }

  @Override
  public void run() {
    adapter.setLoadState(owner.loadState);
  }
}
