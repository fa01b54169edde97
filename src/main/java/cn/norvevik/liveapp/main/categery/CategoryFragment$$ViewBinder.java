/*
 * ButterKnife binder for CategoryFragment. bind takes the required view with id myScrollView from
 * the root and casts it into the PullToZoomRecyclerViewEx field mRecyclerView. unbind clears that
 * field.
 */
package cn.norvevik.liveapp.main.categery;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myScrollView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.myScrollView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
