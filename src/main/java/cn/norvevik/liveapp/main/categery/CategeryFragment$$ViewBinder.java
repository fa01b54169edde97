/*
 * Binds and clears the fragment's pull-to-zoom list field. bind looks up the required view with id
 * myScrollView in the source and casts it. unbind nulls the field so the fragment stops holding
 * the view.
 */
package cn.norvevik.liveapp.main.categery;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;

public class CategeryFragment$$ViewBinder<T extends CategeryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = (PullToZoomRecyclerViewEx) finder.castView((View) finder.findRequiredView(source, R.id.myScrollView, "field 'mRecyclerView'"), R.id.myScrollView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
