/*
 * Debounced click handler that passes each click it accepts, along with the clicked view, to the
 * target ImageToolLayout's onFinishClick.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ImageFinishClickListener extends DebouncingOnClickListener {
  final ImageToolLayout$$ViewBinder binder;
  final ImageToolLayout target;

  ImageFinishClickListener(ImageToolLayout$$ViewBinder binder, ImageToolLayout target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onFinishClick(view);
  }
}
