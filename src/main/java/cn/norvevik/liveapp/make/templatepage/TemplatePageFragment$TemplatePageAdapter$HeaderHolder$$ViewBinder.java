/*
 * Assigns the title TextView of a sticky section header holder from its item view. bindHeader
 * later fills it with the category name, but only when that category has a nonzero titleFlag.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class TemplatePageFragment$TemplatePageAdapter$HeaderHolder$$ViewBinder<T extends TemplatePageFragment.TemplatePageAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }

}
