/*
 * Fills a filter list row holder's three view fields from its item view and clears them on unbind.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class ImageToolLayout$FilterAdapter$ViewHolder$$ViewBinder<T extends ImageToolLayout.FilterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = view;
    view = finder.findRequiredView(source, R.id.filter_image, "field 'filterImage'");
    // filterImage and filterName are cast to their field types, while itemLayout stays a plain
    // View.
    target.filterImage = finder.castView(view, R.id.filter_image, "field 'filterImage'");
    view = finder.findRequiredView(source, R.id.filter_name, "field 'filterName'");
    target.filterName = finder.castView(view, R.id.filter_name, "field 'filterName'");
  }

  @Override public void unbind(T target) {
    target.itemLayout = null;
    target.filterImage = null;
    target.filterName = null;
  }
}
