/*
 * Editor-action listener that passes every IME action to SearchFragment.onEditorAction. Its
 * boolean tells the TextView whether the action was consumed.
 */
package cn.norvevik.liveapp.main.search;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final SearchFragment$$ViewBinder binder;
  final SearchFragment fragment;

  SearchEditorActionListener(SearchFragment$$ViewBinder binder, SearchFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return fragment.onEditorAction(view, actionId, event);
  }
}
