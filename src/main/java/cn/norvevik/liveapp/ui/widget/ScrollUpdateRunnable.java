/*
 * Runnable that calls updateScroll on the owning LiveappRecyclerView when it runs.
 */
package cn.norvevik.liveapp.ui.widget;

class ScrollUpdateRunnable implements Runnable {

  final LiveappRecyclerView owner;

  ScrollUpdateRunnable(LiveappRecyclerView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.updateScroll();
  }
}
