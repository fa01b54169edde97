/*
 * Holds the tip it serves, and every tap calls dismiss on it, with no debouncing or state of its
 * own.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

/**
 * Closes the new-template tip when its close button is tapped.
 */
class CloseClickListener implements View.OnClickListener {
  final NewTemplateTip dialog;

  CloseClickListener(NewTemplateTip dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    dialog.dismiss();
  }
}
