/*
 * Runs a supplied action when the back key reaches the view this listener is attached to.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.KeyEvent;
import android.view.View;

class MainBackKeyListener implements View.OnKeyListener {
  final MainActivity activity;
  final Runnable runnable;

  MainBackKeyListener(MainActivity activity, Runnable runnable) {
    this.activity = activity;
    this.runnable = runnable;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled = false;
      // Only the key-down event triggers the action, so one press runs it once; key-up and other
      // keys return false and pass on.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          runnable.run();
          handled = true;
      }
      return handled;
  }
}
