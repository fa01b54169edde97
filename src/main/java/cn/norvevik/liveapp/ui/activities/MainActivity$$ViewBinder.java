/*
 * Connects MainActivity's annotated fields to the views in its layout. bind looks up each required
 * view, casts it to the field's type, stores it on the target and attaches click listeners, and
 * unbind clears the fields again.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing view makes findRequiredView fail, with the given description in its message. Each of
   * the three tab buttons gets its own listener object and the create button a fourth, and every
   * listener is built from this binder and the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_discover, "field 'discoverButton' and method 'onTabButtonClick'");
    target.discoverButton = finder.castView(view, R.id.button_discover, "field 'discoverButton'");
    view.setOnClickListener(new MainTabClickListener(this, target));
    view = finder.findRequiredView(source, R.id.button_mine, "field 'mySceneButton' and method 'onTabButtonClick'");
    target.mySceneButton = finder.castView(view, R.id.button_mine, "field 'mySceneButton'");
    view.setOnClickListener(new MainTabClickListenerTwo(this, target));
    view = finder.findRequiredView(source, R.id.button_template, "field 'templateButton' and method 'onTabButtonClick'");
    target.templateButton = finder.castView(view, R.id.button_template, "field 'templateButton'");
    view.setOnClickListener(new MainTabClickListenerThree(this, target));
    view = finder.findRequiredView(source, R.id.button_create, "field 'createButton' and method 'onCreateButtonClick'");
    target.createButton = finder.castView(view, R.id.button_create, "field 'createButton'");
    view.setOnClickListener(new CreateButtonClickListener(this, target));
    // The create layout is stored uncast as a plain View and gets no listener.
    target.createLayout = finder.findRequiredView(source, R.id.layout_create, "field 'createLayout'");
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.discoverButton = null;
    target.mySceneButton = null;
    target.templateButton = null;
    target.createButton = null;
    target.createLayout = null;
  }
}
