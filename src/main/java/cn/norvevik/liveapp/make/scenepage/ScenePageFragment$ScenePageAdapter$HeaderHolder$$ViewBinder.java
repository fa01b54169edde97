/*
 * Butter Knife binder for the sticky header holder. bind finds the required title text view by id
 * in source and sets it on the holder. unbind resets the field to null.
 */
package cn.norvevik.liveapp.make.scenepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

// Generated code from Butter Knife. Do not modify!
public class ScenePageFragment$ScenePageAdapter$HeaderHolder$$ViewBinder<T extends cn.norvevik.liveapp.make.scenepage.ScenePageFragment.ScenePageAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
