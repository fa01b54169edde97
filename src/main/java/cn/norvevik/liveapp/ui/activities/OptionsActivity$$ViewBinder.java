/*
 * Binds OptionsActivity's return button and web view by id, failing with the given description if
 * either view is missing from the layout. It wires a debounced click on the return button to
 * options_return, and unbind sets both fields back to null.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class OptionsActivity$$ViewBinder<T extends OptionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.options_return, "field 'options_return' and method 'options_return'");
    target.options_return = finder.castView(view, R.id.options_return, "field 'options_return'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.options_return();
      }
    });
    view = finder.findRequiredView(source, R.id.mywebview, "field 'mywebview'");
    target.mywebview = finder.castView(view, R.id.mywebview, "field 'mywebview'");
  }

  @Override public void unbind(T target) {
    target.options_return = null;
    target.mywebview = null;
  }
}
