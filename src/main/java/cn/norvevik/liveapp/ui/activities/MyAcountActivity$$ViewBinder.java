/*
 * Connects a MyAcountActivity to its layout. bind looks up each required view by id and casts it
 * into the matching field, failing with the given description if the view is missing. For
 * my_account_return and return_exit it also installs a click listener that calls the activity
 * method of the same name. unbind sets all four fields back to null.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MyAcountActivity$$ViewBinder<T extends MyAcountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_account_return, "field 'my_account_return' and method 'my_account_return'");
    target.my_account_return = finder.castView(view, R.id.my_account_return, "field 'my_account_return'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not run the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.my_account_return();
      }
    });
    view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.mynicknamer, "field 'mynickname'");
    target.mynickname = finder.castView(view, R.id.mynicknamer, "field 'mynickname'");
    view = finder.findRequiredView(source, R.id.return_exit, "field 'return_exit' and method 'return_exit'");
    target.return_exit = finder.castView(view, R.id.return_exit, "field 'return_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.return_exit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.my_account_return = null;
    target.head_icon = null;
    target.mynickname = null;
    target.return_exit = null;
  }
}
