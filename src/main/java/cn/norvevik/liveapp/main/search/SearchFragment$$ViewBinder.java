/*
 * Binds SearchFragment's view fields and listeners from a root view. bind looks up each required
 * id, casts it to the field's type and assigns it. It also attaches editor-action and text-change
 * listeners to the edit text, and click listeners to clear, the search notice and cancel. Each
 * listener is given this binder and the target. unbind only nulls the fields.
 */
package cn.norvevik.liveapp.main.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent, and the description string
    // becomes part of that error message.
    view = finder.findRequiredView(source, R.id.tagRecyclerView, "field 'tagRecyclerView'");
    target.tagRecyclerView = finder.castView(view, R.id.tagRecyclerView, "field 'tagRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_empty_tip, "field 'searchEmptyTip'");
    target.searchEmptyTip = finder.castView(view, R.id.search_empty_tip, "field 'searchEmptyTip'");
    view = finder.findRequiredView(source, R.id.search_empty_view, "field 'searchEmptyView'");
    target.searchEmptyView = finder.castView(view, R.id.search_empty_view, "field 'searchEmptyView'");
    view = finder.findRequiredView(source, R.id.search_default_view, "field 'searchDefaultView'");
    target.searchDefaultView = finder.castView(view, R.id.search_default_view, "field 'searchDefaultView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerViewEx'");
    target.recyclerViewEx = finder.castView(view, R.id.recyclerView, "field 'recyclerViewEx'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadingView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.loadview_layout, "field 'loadviewLayout'");
    target.loadviewLayout = finder.castView(view, R.id.loadview_layout, "field 'loadviewLayout'");
    // The one edit text carries a field and two callbacks, so the description lists all three.
    view = finder.findRequiredView(source, R.id.editText, "field 'searchEditText', method 'onEditorAction', and method 'afterTextChanged'");
    target.searchEditText = finder.castView(view, R.id.editText, "field 'searchEditText'");
    ((TextView) view).setOnEditorActionListener(new SearchEditorActionListener(this, target));
    ((TextView) view).addTextChangedListener(new SearchTextWatcher(this, target));
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new ClearClickListener(this, target));
    view = finder.findRequiredView(source, R.id.searchNotice, "field 'searchNotice' and method 'searchTemplate'");
    target.searchNotice = finder.castView(view, R.id.searchNotice, "field 'searchNotice'");
    view.setOnClickListener(new TemplateSearchClickListener(this, target));
    view = finder.findRequiredView(source, R.id.searchTipLayout, "field 'searchTipLayout'");
    // The field is declared as a plain View, so no cast is needed.
    target.searchTipLayout = view;
    // Cancel has a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view.setOnClickListener(new CancelClickListener(this, target));
  }

  /**
   * Only field references are dropped; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tagRecyclerView = null;
    target.searchEmptyTip = null;
    target.searchEmptyView = null;
    target.searchDefaultView = null;
    target.recyclerViewEx = null;
    target.loadView = null;
    target.loadviewLayout = null;
    target.searchEditText = null;
    target.clear = null;
    target.searchNotice = null;
    target.searchTipLayout = null;
  }
}
