/*
 * Assigns the image view of a template page grid cell, and nulls it on unbind. The holder
 * constructor resizes this view and bindPageHolder loads the page's cover image into it.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class TemplatePageFragment$TemplatePageAdapter$ViewHolder$$ViewBinder<T extends TemplatePageFragment.TemplatePageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
  }

}
