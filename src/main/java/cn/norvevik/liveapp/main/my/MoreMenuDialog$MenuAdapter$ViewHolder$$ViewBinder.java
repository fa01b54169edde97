/*
 * Attaches a menu row's views to its holder: bind finds the label text view and the icon image
 * view by id inside the row and stores them in the holder's fields, failing if either is missing;
 * unbind nulls both fields.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class MoreMenuDialog$MenuAdapter$ViewHolder$$ViewBinder<T extends MoreMenuDialog.MenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_item_text, "field 'menuItemName'");
    target.menuItemName = finder.castView(view, R.id.menu_item_text, "field 'menuItemName'");
    view = finder.findRequiredView(source, R.id.menu_item_image, "field 'menuItemIcon'");
    target.menuItemIcon = finder.castView(view, R.id.menu_item_image, "field 'menuItemIcon'");
  }

  @Override
  public void unbind(T target) {
    target.menuItemName = null;
    target.menuItemIcon = null;
  }
}
