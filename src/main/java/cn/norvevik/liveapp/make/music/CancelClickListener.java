/*
 * Sends a click to MusicSearchActivity.cancel(View) and passes the clicked view along. The base
 * class drops repeat clicks that arrive before it re-enables.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {

  final MusicSearchActivity$$ViewBinder binder;
  final MusicSearchActivity activity;

  CancelClickListener(MusicSearchActivity$$ViewBinder binder, MusicSearchActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.cancel(view);
  }
}
