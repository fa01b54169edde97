/*
 * Sends a click to MusicSearchActivity.clear(), which takes no view argument.
 * DebouncingOnClickListener drops repeat clicks that arrive before it re-enables.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearClickListener extends DebouncingOnClickListener {

  final MusicSearchActivity$$ViewBinder binder;
  final MusicSearchActivity activity;

  ClearClickListener(MusicSearchActivity$$ViewBinder binder, MusicSearchActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.clear();
  }
}
