/*
 * Receives the update-check status in a, after AppBootstrap registers it with UmengUpdateAgent.
 * Status 0 stores needUpgrade true, and 1 stores false and shows a toast when the owner's
 * showToast is set. Status 2 only shows a toast under the same flag, and any other status changes
 * nothing.
 */
package cn.norvevik.liveapp;

import android.content.Context;

import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;

import com.umeng.update.UpdateResponse;
import com.umeng.update.m;

class UmengUpdateCallback implements m {
    final AppBootstrap owner;
    final Context context;

    UmengUpdateCallback(AppBootstrap appbootstrap, Context context1) {
        super();
        owner = appbootstrap;
        context = context1;
    }

    public void a(final int updateStatus, UpdateResponse updateResponse) {
        switch (updateStatus) {
            case 0:
                AppInfoPrefs.getInstance().setNeedUpgrade(true);
                break;
            case 1:
                AppInfoPrefs.getInstance().setNeedUpgrade(false);
                if (owner.showToast) {
                    ToastUtils.showToast(context, "当前版本已是最新版本。");
                }
                break;
            case 2:
                // Status 2 leaves the stored needUpgrade flag as it was.
                if (owner.showToast) {
                    ToastUtils.showToast(context, "请在WIFI联网环境更新APP。");
                }
                break;
        }
    }
}
