/*
 * Handles a tap on a push notification by parsing the message and, when parsing succeeds,
 * recording its recommend id as the push template id, clearing the pending message that
 * PushHelper.saveMessage stored, then starting the notification intent through LiveAppService.
 */
package cn.norvevik.liveapp.push;

import android.content.Context;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.LiveAppService;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.NotificationMessage;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.a_2;

final class ClickHandler extends UmengNotificationClickHandler {
	@Override
	public void launchApp(Context context, a_2 msg) {
		Logger.info("消息点击处理........");

		NotificationMessage notificationMessage = PushHelper
				.parseMessage(msg);

		// A message that fails to parse leaves prefs untouched and launches nothing.
		if (null != notificationMessage) {
			// 设置推送模板id
			TemplatePrefs.getInstance().setPushTemplateId(
					notificationMessage.recommendId);
			// 清空未处理的推送
			UserInfoPrefs.getInstance().setUmengMessage(null);

			// 发起消息处理事件
			LiveAppService.startNotificationIntent(context,
					notificationMessage);
		}
	}
}
