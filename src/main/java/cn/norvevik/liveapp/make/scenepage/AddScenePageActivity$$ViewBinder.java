/*
 * Butter Knife binder for AddScenePageActivity. bind looks up the toolbar, tab layout and pager in
 * source by id, fails if any is missing, and stores them in the target's fields. unbind sets those
 * three fields back to null.
 */
package cn.norvevik.liveapp.make.scenepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

// Generated code from Butter Knife. Do not modify!
public class AddScenePageActivity$$ViewBinder<T extends cn.norvevik.liveapp.make.scenepage.AddScenePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.table, "field 'table'");
    target.table = finder.castView(view, R.id.table, "field 'table'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    // The close view is not stored; its debounced clicks call target.close with the clicked view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.close(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.table = null;
    target.viewPager = null;
  }
}
