/*
 * Sends a click to SelectMusicActivity.search(), which takes no view argument.
 * DebouncingOnClickListener drops repeat clicks that arrive before it re-enables.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectSearchClickListener extends DebouncingOnClickListener {

  final SelectMusicActivity$$ViewBinder binder;
  final SelectMusicActivity activity;

  SelectSearchClickListener(SelectMusicActivity$$ViewBinder binder, SelectMusicActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.search();
  }
}
