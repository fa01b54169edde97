/*
 * Forwards a click to the preview activity's onBackButtonClick, through ButterKnife's debouncing
 * base class, which ignores further clicks that arrive in quick succession.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  final MakerPreviewActivity$$ViewBinder binder;
  final MakerPreviewActivity target;

  BackClickListener(MakerPreviewActivity$$ViewBinder binder, MakerPreviewActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onBackButtonClick();
  }
}
