/*
 * ButterKnife binder for SelectImageActivity. bind looks up each required view in the source and
 * casts it into the activity's fields. It also attaches debounced click listeners that call the
 * activity's folder selector, camera and close handlers. unbind clears the five view fields.
 */
package cn.norvevik.liveapp.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;

public class SelectImageActivity$$ViewBinder<T extends SelectImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent. The description string names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.folder_selector, "field 'folderSelector' and method 'onFolderSelectorClick'");
    target.folderSelector = finder.castView(view, R.id.folder_selector, "field 'folderSelector'");
    // The listener goes on the same view stored in folderSelector, and onFolderSelectorClick
    // receives that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFolderSelectorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_list, "field 'albumList'");
    target.albumList = finder.castView(view, R.id.album_list, "field 'albumList'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.operate_panel, "field 'operatePanel'");
    target.operatePanel = finder.castView(view, R.id.operate_panel, "field 'operatePanel'");
    // The camera and close buttons get no field. Their views are looked up only to attach
    // listeners.
    view = finder.findRequiredView(source, R.id.camera_btn, "method 'onCameraClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Only the fields are nulled here. The listeners set in bind are not removed from their views.
   */
  @Override public void unbind(T target) {
    target.folderSelector = null;
    target.albumList = null;
    target.progressBar = null;
    target.emptyView = null;
    target.operatePanel = null;
  }
}
