/*
 * Wires MoreMenuDetailsActivity's views once its layout is set: bind finds the title text view and
 * the fragment container by id and stores them in the activity's fields, then attaches a debounced
 * click listener to the back control that calls the activity's back method. unbind clears the two
 * view fields but leaves the click listener in place.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class MoreMenuDetailsActivity$$ViewBinder<T extends MoreMenuDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_details_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.more_details_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.more_details_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.more_details_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.analase_back, "method 'back'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.back(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mContainer = null;
  }
}
