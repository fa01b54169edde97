/*
 * Dialog callback that runs the selected item's app action on its model when the user confirms.
 * The fragment's load dialog is shown first, but only when that action reports that it has a
 * callback.
 */
package cn.norvevik.liveapp.main.my;

import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

class ConfirmDeleteListener implements ConfirmDialog.Callback2 {
  final PageItemFragment fragment;
  final SelectionEvent pageItem;

  ConfirmDeleteListener(PageItemFragment fragment, SelectionEvent pageItem) {
    this.fragment = fragment;
    this.pageItem = pageItem;
  }

  @Override
  public void onConfirm(AlertDialog dialog) {
    if (pageItem.app.hasCallback()) {
      fragment.showLoadDialog();
    }
    pageItem.app.execute(fragment.getActivity(), pageItem.model);
  }
}
