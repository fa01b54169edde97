/*
 * When the category pop-up closes, animates the fragment's "more" button back to zero rotation.
 */
package cn.norvevik.liveapp.main;

import android.widget.PopupWindow;

class PopDismissListener implements PopupWindow.OnDismissListener {
  final TemplateFragment fragment;

  PopDismissListener(TemplateFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onDismiss() {
    fragment.more.animate().rotation(0f);
  }
}
