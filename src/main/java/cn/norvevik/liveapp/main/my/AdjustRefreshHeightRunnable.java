/*
 * Resizes the fragment's refreshLayout to the screen height plus the fragment's headerHeight,
 * minus the status bar height and the given offset. For example, 1920 + 600 - 72 - 150 = 2298 px.
 */
package cn.norvevik.liveapp.main.my;

import android.view.ViewGroup;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.liveapp.Logger;

class AdjustRefreshHeightRunnable implements Runnable {
  final MyScenesFragment fragment;
  final int heightOffset;

  AdjustRefreshHeightRunnable(MyScenesFragment fragment, int heightOffset) {
    this.fragment = fragment;
    this.heightOffset = heightOffset;
  }


  @Override
  public void run() {
    final int height =
        (DeviceUtils.getScreenHeight(fragment.getActivity()) + fragment.headerHeight) -
        DeviceUtils.getStatusBarHeight(fragment.getActivity()) -
        heightOffset;
    final ViewGroup.LayoutParams lp = fragment.refreshLayout.getLayoutParams();
    Logger.verbose("lp.height=" + lp.height);
    // Changing the params object does not by itself start a new layout pass, so requestLayout
    // below is what applies the new height.
    lp.height = height;
    fragment.refreshLayout.requestLayout();
  }
}
