/*
 * Wires a MoreCategoryPopWindow to its inflated layout. bind looks up the recyclerView and hide
 * views by id and stores the list in the window's field. It also routes taps on hide to the
 * window's hide method. unbind clears the field.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class MoreCategoryPopWindow$$ViewBinder<T extends MoreCategoryPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.hide, "method 'hide'");
    view.setOnClickListener(new PopHideClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
