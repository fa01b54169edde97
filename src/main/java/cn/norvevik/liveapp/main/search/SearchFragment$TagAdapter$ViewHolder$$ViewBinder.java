/*
 * Binds the tag chip's CheckedTextView into a TagAdapter view holder. The view holder's
 * constructor calls ButterKnife.bind, which runs this binder.
 */
package cn.norvevik.liveapp.main.search;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SearchFragment$TagAdapter$ViewHolder$$ViewBinder<T extends SearchFragment.TagAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    // castView turns the found view into the field's declared type, CheckedTextView.
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
  }

  @Override public void unbind(T target) {
    target.tag = null;
  }
}
