/*
 * Wires the close view of an AddFormActivity to its close method through a debouncing
 * FormClickListener; unbind clears nothing because no fields are bound.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class AddFormActivity$$ViewBinder<T extends AddFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new FormClickListener(this,target));
  }

  @Override
  public void unbind(T target) {
  }

}
