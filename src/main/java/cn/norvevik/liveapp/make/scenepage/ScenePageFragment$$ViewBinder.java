/*
 * Butter Knife binder for ScenePageFragment. bind finds the required recyclerView in source and
 * assigns it to the target. unbind clears that field again, as the fragment triggers in
 * onDestroyView.
 */
package cn.norvevik.liveapp.make.scenepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

// Generated code from Butter Knife. Do not modify!
public class ScenePageFragment$$ViewBinder<T extends cn.norvevik.liveapp.make.scenepage.ScenePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
