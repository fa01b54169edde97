/*
 * Handles a popup click that opens the long-page maker. Signed-in users go straight there; others
 * are sent to login with a flag set on the activity. The popup closes in both cases.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.LoginMainActivity;

class MainLoginClickListener implements View.OnClickListener {
  final MainActivity activity;
  final PopupWindow popupWindow;

  MainLoginClickListener(MainActivity activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View view) {
      if (UserInfoPrefs.getInstance().isLogin()) {
          activity.startLongPageMaker();
      } else {
          // The flag stays on the activity so the maker can be opened after login; this listener
          // never clears it.
          activity.pendingLongPageMaker = true;
          final Intent intent = new Intent(activity, LoginMainActivity.class);
          activity.startActivity(intent);
      }
      popupWindow.dismiss();
  }
}
