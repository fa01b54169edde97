/*
 * Binds BindFragment's icon and text fields to views in its inflated layout and attaches a click
 * listener to the unbind button; unbind sets the two fields back to null.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class BindFragment$$ViewBinder<T extends cn.norvevik.liveapp.ui.user.profiles.BindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and puts the description string in the
    // message, so a layout without these views fails at bind time.
    view = finder.findRequiredView(source, R.id.unbindIcon, "field 'unbindIcon'");
    target.unbindIcon = (ImageView) finder.castView(view, R.id.unbindIcon, "field 'unbindIcon'");
    view = finder.findRequiredView(source, R.id.unbindText, "field 'unbindText'");
    target.unbindText = (TextView) finder.castView(view, R.id.unbindText, "field 'unbindText'");
    view = finder.findRequiredView(source, R.id.unbindButton, "method 'unbindClick'");
    view.setOnClickListener(
      new UnbindClickListener(this, target)
    );
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listener stays on the button view.
    target.unbindIcon = null;
    target.unbindText = null;
  }
}
