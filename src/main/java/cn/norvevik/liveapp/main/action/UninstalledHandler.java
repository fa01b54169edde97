/*
 * Implemented by the QQ, QZone and Sina share actions, each of which shows a toast.
 */
package cn.norvevik.liveapp.main.action;

import android.app.Activity;

/**
 * Action未安装回调
 */
public interface UninstalledHandler {
    public void onAppNotInstalled(Activity context, Object object);
}
