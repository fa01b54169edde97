/*
 * Forwards a debounced tap on the WeChat friends share target to
 * ShareFragment.friend_weixin_shared, so rapid taps call it once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareWeixinFriendClickListener extends DebouncingOnClickListener {
  final ShareFragment$$ViewBinder binder;

  final ShareFragment fragment;

  ShareWeixinFriendClickListener(ShareFragment$$ViewBinder binder, ShareFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.friend_weixin_shared();
  }
}
