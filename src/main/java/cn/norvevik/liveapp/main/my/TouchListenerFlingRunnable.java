package cn.norvevik.liveapp.main.my;

/**
 * Posted by ScenesTouchListener.onInterceptionEnd after a fling starts; it forwards to the fragment's
 * updateLayout.
 */
class TouchListenerFlingRunnable implements Runnable {
  final ScenesTouchListener touchListener;

  TouchListenerFlingRunnable(ScenesTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  @Override
  public void run() {
    touchListener.fragment.updateLayout();
  }
}
