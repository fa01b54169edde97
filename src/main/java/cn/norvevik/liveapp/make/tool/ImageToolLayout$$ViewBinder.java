/*
 * Looks up ImageToolLayout's views by id in the given source, assigns them to the layout's fields
 * and wires the finish view's click to onFinishClick. unbind clears those fields again.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class ImageToolLayout$$ViewBinder<T extends ImageToolLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field or method in
    // that error.
    view = finder.findRequiredView(source, R.id.image_tools, "field 'mImageTool'");
    target.mImageTool = view;
    view = finder.findRequiredView(source, R.id.image_tool_pane, "field 'mPane'");
    target.mPane = view;
    view = finder.findRequiredView(source, R.id.filter_list, "field 'mFilterRecycleView'");
    // castView converts the found view to the field's declared type, here the RecyclerView.
    target.mFilterRecycleView = finder.castView(view, R.id.filter_list, "field 'mFilterRecycleView'");
    view = finder.findRequiredView(source, R.id.panel_title, "field 'mPanelTitleView'");
    target.mPanelTitleView = finder.castView(view, R.id.panel_title, "field 'mPanelTitleView'");
    view = finder.findRequiredView(source, R.id.finish, "method 'onFinishClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFinishClick(p0);
        }
      });
  }

  /**
   * The click listener set on the finish view is not removed here.
   */
  @Override public void unbind(T target) {
    target.mImageTool = null;
    target.mPane = null;
    target.mFilterRecycleView = null;
    target.mPanelTitleView = null;
  }
}
