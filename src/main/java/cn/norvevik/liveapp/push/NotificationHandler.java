/*
 * Stores each incoming message through PushHelper.saveMessage before the default handler builds
 * the notification, which is built even when parsing fails and nothing is stored.
 */
package cn.norvevik.liveapp.push;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a_2;

final class NotificationHandler extends UmengMessageHandler {
	/**
	 * 保存收到的推送消息
	 * 
	 */
	@Override
	public Notification getNotification(Context context, a_2 msg) {
		
		PushHelper.saveMessage(msg);
		return super.getNotification(context, msg);
	}
}
