/*
 * Runnable that calls MyScenesFragment.updateLayout when it runs, so the call can be posted to a
 * handler.
 */
package cn.norvevik.liveapp.main.my;

class FragmentRefreshRunnable implements Runnable {

  final MyScenesFragment fragment;

  FragmentRefreshRunnable(MyScenesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.updateLayout();
  }
}
