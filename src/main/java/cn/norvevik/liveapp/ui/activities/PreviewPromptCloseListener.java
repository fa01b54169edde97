/*
 * Hides the activity's prompt layout when its close control is clicked. GONE is used so the layout
 * also stops taking space.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

class PreviewPromptCloseListener implements android.view.View.OnClickListener {
  final PreviewActivity activity;

  PreviewPromptCloseListener(PreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
      activity.promptLayout.setVisibility(View.GONE);
  }
}
