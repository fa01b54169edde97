/*
 * Adapts a plain Runnable to a click listener. It runs the Runnable once per click, whichever view
 * was clicked.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

class MainRunnableClickListener implements View.OnClickListener {
  final MainActivity activity;
  final Runnable runnable;

  MainRunnableClickListener(MainActivity activity, Runnable runnable) {
    this.activity = activity;
    this.runnable = runnable;
  }

  @Override
  public void onClick(View view) {
      runnable.run();
  }
}
