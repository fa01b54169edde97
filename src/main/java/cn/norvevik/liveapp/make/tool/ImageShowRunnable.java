/*
 * Runnable that calls show() on its ImageToolLayout whenever it is run.
 */
package cn.norvevik.liveapp.make.tool;

class ImageShowRunnable implements Runnable {
  final ImageToolLayout target;

  ImageShowRunnable(ImageToolLayout target) {
    this.target = target;
  }

  @Override
  public void run() {
    target.show();
  }
}
