/*
 * Binds one scene row. It stores the image, mask and index views in the holder and forwards
 * debounced clicks on the delete view to onDeleteClick. The delete view is not kept in a field.
 * All four lookups are required, so the row layout must contain every id. unbind nulls the three
 * fields.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import cn.norvevik.liveapp.R;

public class SceneToolLayout$SceneAdapter$ViewHolder$$ViewBinder<T extends SceneToolLayout.SceneAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    target.mask = view;
    view = finder.findRequiredView(source, R.id.index, "field 'index'");
    target.index = finder.castView(view, R.id.index, "field 'index'");
    view = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onDeleteClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.mask = null;
    target.index = null;
  }
}
