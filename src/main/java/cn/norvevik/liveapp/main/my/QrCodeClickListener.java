/*
 * Click listener that passes the clicked view to QrCodeFragment.save. ButterKnife's debouncing
 * base drops repeat clicks until it re-enables itself on the main thread.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QrCodeClickListener extends DebouncingOnClickListener {
  final QrCodeFragment$$ViewBinder binder;
  final QrCodeFragment fragment;

  QrCodeClickListener(QrCodeFragment$$ViewBinder binder, QrCodeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.save(view);
  }
}
