/*
 * Shows a share-success toast when a share completes, but only when the fragment's type is 1; any
 * other type stays silent.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.library.utils.ToastUtils;

class ShareResultCallback implements ShareFragment.ShareListener {
  final ShareFragment fragment;

  ShareResultCallback(ShareFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onShared() {
    if (fragment.type == 1) {
      ToastUtils.showToast(fragment.getActivity(), "分享成功！！");
    }
  }
}
