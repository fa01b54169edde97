/*
 * Sends a click to MusicSearchActivity.clearHistory(), which takes no view argument.
 * DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearHistoryClickListener extends DebouncingOnClickListener {

  final MusicSearchActivity$$ViewBinder binder;
  final MusicSearchActivity activity;

  ClearHistoryClickListener(MusicSearchActivity$$ViewBinder binder,
      MusicSearchActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.clearHistory();
  }
}
