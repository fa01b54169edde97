/*
 * Looks up the fragment's album list, loading view and empty view by ID from its layout and stores
 * them in its fields. unbind clears those fields again.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SceneAlbumFragment$$ViewBinder<T extends SceneAlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the ID is missing. castView
    // converts the found view to the field's PullToRefreshRecyclerView type.
    view = finder.findRequiredView(source, R.id.album_list, "field 'ptrRecyclerView'");
    target.ptrRecyclerView = finder.castView(view, R.id.album_list, "field 'ptrRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
  }

  /**
   * Nulling the fields lets the views be released, so the fragment must not use them after unbind.
   */
  @Override public void unbind(T target) {
    target.ptrRecyclerView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
