/*
 * Connects AboutActivity's three view fields to views found in the source by resource id, and
 * sends clicks on two of them to the activity's handlers. unbind clears the same three fields.
 * bind has to run before the activity reads any of those fields. Each lookup fails if the view is
 * missing from the layout.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the handler, so a failure message shows
    // which member needed this id. The field name keeps its trailing 'l' to match the declaration.
    view = finder.findRequiredView(source, R.id.weixin_Common_Number, "field 'weixin_Common_Numberl' and method 'copyWeixinNumber'");
    target.weixin_Common_Numberl = finder.castView(view, R.id.weixin_Common_Number, "field 'weixin_Common_Numberl'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap copies the account
    // text only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.copyWeixinNumber();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_banben, "field 'edit_banben'");
    target.edit_banben = finder.castView(view, R.id.edit_banben, "field 'edit_banben'");
    view = finder.findRequiredView(source, R.id.abouts_return, "field 'abouts_return' and method 'abouts_return'");
    target.abouts_return = finder.castView(view, R.id.abouts_return, "field 'abouts_return'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.abouts_return();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.weixin_Common_Numberl = null;
    target.edit_banben = null;
    target.abouts_return = null;
  }
}
