/*
 * Wires the account screen's views: bind assigns the fragment container and the title text view to
 * the activity's fields. It also puts a debounced click handler on the back button that calls
 * back(). unbind clears the two field references but leaves the click listener on the view.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id. The string names the target in that
    // error.
    view = finder.findRequiredView(source, R.id.account_container, "field 'accountContainer'");
    target.accountContainer = finder.<FrameLayout>castView(view, R.id.account_container, "field 'accountContainer'");
    view = finder.findRequiredView(source, R.id.account_title, "field 'accountTitle'");
    target.accountTitle = finder.<TextView>castView(view, R.id.account_title, "field 'accountTitle'");
    view = finder.findRequiredView(source, R.id.account_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.accountContainer = null;
    target.accountTitle = null;
  }
}
