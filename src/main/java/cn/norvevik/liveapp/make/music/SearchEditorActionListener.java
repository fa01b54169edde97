/*
 * Forwards editor actions from the search field, such as the keyboard's action key, to
 * MusicSearchActivity.onEditorAction. The boolean that method returns tells TextView whether the
 * action was handled.
 */
package cn.norvevik.liveapp.make.music;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

  final MusicSearchActivity$$ViewBinder binder;
  final MusicSearchActivity activity;

  SearchEditorActionListener(MusicSearchActivity$$ViewBinder binder,
      MusicSearchActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return this.activity.onEditorAction(view, actionId, event);
  }
}
