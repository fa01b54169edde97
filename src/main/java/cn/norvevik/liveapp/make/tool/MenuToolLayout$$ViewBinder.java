/*
 * Connects a MenuToolLayout to its inflated views. It stores the menu pane in the target's field
 * and sends clicks on the add, scenes and gen views to the matching target methods. Each click
 * listener is debounced, so a second tap in quick succession is dropped. unbind clears only the
 * pane field and leaves the click listeners attached.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import cn.norvevik.liveapp.R;

public class MenuToolLayout$$ViewBinder<T extends MenuToolLayout> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_menu_pane, "field 'mMenuPane'");
    target.mMenuPane = view;
    // The add view is required, but it is not kept in a field; only its click handler is attached.
    view = finder.findRequiredView(source, R.id.add, "method 'onAddMenuClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onAddMenuClick();
        }
      });
    view = finder.findRequiredView(source, R.id.scenes, "method 'onSceneMenuClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onSceneMenuClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gen, "method 'onGenMenuClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onGenMenuClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mMenuPane = null;
  }
}
