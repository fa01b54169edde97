/*
 * Butter Knife binder for the grid item holder. bind finds the required image view in source and
 * sets it on the holder, whose constructor then resizes it. unbind resets the field to null.
 */
package cn.norvevik.liveapp.make.scenepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

// Generated code from Butter Knife. Do not modify!
public class ScenePageFragment$ScenePageAdapter$ViewHolder$$ViewBinder<T extends cn.norvevik.liveapp.make.scenepage.ScenePageFragment.ScenePageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
