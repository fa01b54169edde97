/*
 * Reads the layout's editText, editActionListener and context at the moment of the action, so a
 * listener set later is still used.
 */
package cn.norvevik.liveapp.main.search;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.norvevik.liveapp.utils.AppUtil;

/**
 * Sends the IME search action to the layout's edit-text listener with the field's text, after
 * hiding the keyboard. Other actions return false so default handling runs.
 */
class SearchLayoutEditorActionListener implements TextView.OnEditorActionListener {
  final SearchViewLayout layout;

  SearchLayoutEditorActionListener(SearchViewLayout layout) {
    this.layout = layout;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Casts the layout's context to Activity, so the layout must sit in an Activity context or
      // this throws ClassCastException.
      AppUtil.hideSoftInput((Activity) layout.getContext(), layout.editText);
      if (layout.editActionListener != null) {
        layout.editActionListener.onSearch(view.getText().toString());
      }
      // Returns true even when there is no listener, so the search key never falls through to
      // default handling.
      return true;
    }
    return false;
  }
}
