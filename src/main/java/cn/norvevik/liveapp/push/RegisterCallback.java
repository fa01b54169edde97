/*
 * Receives the registration id when registration completes and saves it in UserInfoPrefs as the
 * device token; PushHelper.initPush installs it through enable.
 */
package cn.norvevik.liveapp.push;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.umeng.message.IUmengRegisterCallback;

final class RegisterCallback implements IUmengRegisterCallback {
	@Override
	public void onRegistered(final String registrationId) {

		// 保存device token到prefs
		UserInfoPrefs.getInstance().setUmengDeviceToken(
				registrationId);
	}
}
