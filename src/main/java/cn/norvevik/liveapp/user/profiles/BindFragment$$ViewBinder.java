/*
 * Connects BindFragment's annotated fields and click handlers to the views of a given source. Each
 * required view is looked up by id, and the quoted text names the field or method it is for.
 * unbind clears only the three view fields.
 */
package cn.norvevik.liveapp.user.profiles;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class BindFragment$$ViewBinder<T extends cn.norvevik.liveapp.user.profiles.BindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and cast into its field before the next one, so a missing id fails on
    // the first absent view.
    view = finder.findRequiredView(source, R.id.bind_editText, "field 'bindEditText'");
    target.bindEditText = finder.castView(view, R.id.bind_editText, "field 'bindEditText'");
    view = finder.findRequiredView(source, R.id.unbind_icon, "field 'unbindIcon'");
    target.unbindIcon = finder.castView(view, R.id.unbind_icon, "field 'unbindIcon'");
    view = finder.findRequiredView(source, R.id.unbind_text, "field 'unbindText'");
    target.unbindText = finder.castView(view, R.id.unbind_text, "field 'unbindText'");
    // The two buttons fill no field. They only get listeners built from this binder and the
    // target, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bind_button, "method 'bindClick'");
    view.setOnClickListener(new BindClickListener(this, target));
    view = finder.findRequiredView(source, R.id.unbind_button, "method 'unbindClick'");
    view.setOnClickListener(new UnbindClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.bindEditText = null;
    target.unbindIcon = null;
    target.unbindText = null;
  }
}
