/*
 * Connects a SceneToolLayout to its inflated views. It stores the pane and the pages RecyclerView
 * in the target's fields and forwards debounced clicks on the confirm button, with the clicked
 * view, to sureClick. unbind clears the two fields but leaves the click listener attached.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import cn.norvevik.liveapp.R;

public class SceneToolLayout$$ViewBinder<T extends SceneToolLayout> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scene_tool_pane, "field 'mPane'");
    target.mPane = view;
    view = finder.findRequiredView(source, R.id.pages, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.pages, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_action_sure, "method 'sureClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.sureClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mPane = null;
    target.recyclerView = null;
  }
}
