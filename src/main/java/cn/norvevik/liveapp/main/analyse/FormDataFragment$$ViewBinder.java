/*
 * ButterKnife view binder for FormDataFragment. bind looks up the required view with id
 * analyse_recyclerView in the source and casts it into myRecyclerView, and unbind clears that
 * field so the fragment no longer holds the destroyed view.
 */
package cn.norvevik.liveapp.main.analyse;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.MyRecyclerView;

public class FormDataFragment$$ViewBinder<T extends FormDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.analyse_recyclerView, "field 'myRecyclerView'");
    target.myRecyclerView = finder.castView(view, R.id.analyse_recyclerView, "field 'myRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.myRecyclerView = null;
  }
}
