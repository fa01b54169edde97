/*
 * Looks up the toolbar, tab layout and view pager in the source and assigns them to the activity's
 * fields. Close clicks then reach the activity through TemplatePageClickListener.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class AddTemplatePageActivity$$ViewBinder<T extends AddTemplatePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the inflated layout must contain every one
    // of these views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.table, "field 'table'");
    target.table = (TabLayout) finder.castView(view, R.id.table, "field 'table'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new TemplatePageClickListener(this,target));
  }

  @Override
  public void unbind(T target) {
    // Clears the three bound fields so the activity drops its view references; the close listener
    // stays on its view.
    target.toolbar = null;
    target.table = null;
    target.viewPager = null;
  }

}
