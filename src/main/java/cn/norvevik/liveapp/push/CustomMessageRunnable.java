/*
 * Runs on the main looper for one custom message: logs it, parses it with PushHelper and, if that
 * yields a result, hands it to LiveAppService with the handler's stored context.
 */
package cn.norvevik.liveapp.push;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.LiveAppService;
import cn.norvevik.model.content.NotificationMessage;

import com.umeng.message.a.a_2;

class CustomMessageRunnable implements Runnable {
	final a_2 msg;
	final CustomMessageHandler handler;

	CustomMessageRunnable(CustomMessageHandler handler, a_2 msg) {
		this.handler = handler;
		this.msg = msg;
	}

	@Override
	public void run() {

		Logger.error("msg=" + this.msg);
		if (null != msg) {
			NotificationMessage notificationMessage = PushHelper.parseMessage(msg);
		
			if (null != notificationMessage) {

				LiveAppService.sendHandleMessageIntent(
						handler.context, notificationMessage);
			}
		}
	}
}
