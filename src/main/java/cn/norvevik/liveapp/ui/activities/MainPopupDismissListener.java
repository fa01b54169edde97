/*
 * When clicked, opens the blank maker through the activity and then closes the popup. The maker is
 * started before the dismiss.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.PopupWindow;

class MainPopupDismissListener implements View.OnClickListener {
  final MainActivity activity;
  final PopupWindow popupWindow;

  MainPopupDismissListener(MainActivity activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View view) {
      activity.startBlankMaker();
      popupWindow.dismiss();
  }
}
