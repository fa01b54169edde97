/*
 * Sends a click on the favorite action dialog's delete control to
 * FavoriteActionDialog.onDeleteButtonClick, and ButterKnife's debouncing drops repeat clicks that
 * arrive before its posted re-enable runs.
 */
package cn.norvevik.liveapp.ui.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteActionDeleteClickListener extends DebouncingOnClickListener {
  final FavoriteActionDialog$$ViewBinder binder;
  final FavoriteActionDialog dialog;

  FavoriteActionDeleteClickListener(FavoriteActionDialog$$ViewBinder binder, FavoriteActionDialog dialog) {

    this.binder = binder;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View p) {
    dialog.onDeleteButtonClick();
  }
}
