/*
 * Passes each completed edit of the search text to MusicSearchActivity.afterTextChanged.
 */
package cn.norvevik.liveapp.make.music;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

  final MusicSearchActivity$$ViewBinder binder;
  final MusicSearchActivity activity;

  SearchTextWatcher(MusicSearchActivity$$ViewBinder binder, MusicSearchActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  /**
   * TextWatcher requires this callback and beforeTextChanged. Both are left empty, so only the
   * finished Editable reaches the activity.
   */
  @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
  }

  @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override public void afterTextChanged(Editable editable) {
    this.activity.afterTextChanged(editable);
  }
}
