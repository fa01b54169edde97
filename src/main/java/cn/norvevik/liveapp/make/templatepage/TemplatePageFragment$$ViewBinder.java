/*
 * Binds the fragment's recyclerView field to the view with that id and nulls it on unbind. The
 * fragment binds in onViewCreated and unbinds in onDestroyView, so the field is set only while its
 * view exists.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class TemplatePageFragment$$ViewBinder<T extends TemplatePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }

}
