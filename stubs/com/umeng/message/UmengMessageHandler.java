/* Stand-in for the closed Umeng push SDK: handles a delivered message; a notification message is shown
 * with getNotification, a custom one goes to dealWithCustomMessage (nothing by default). */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengMessageHandler {

    public void handleMessage(Context context, a_2 msg) {
        if (msg.isCustom()) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithNotificationMessage(Context context, a_2 msg) {
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msg.h == null ? 0 : msg.h.hashCode(), notification);
        }
    }

    public Notification getNotification(Context context, a_2 msg) {
        int icon = context.getApplicationInfo().icon;
        return new Notification.Builder(context)
                .setContentTitle(msg.n)
                .setContentText(msg.o)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setAutoCancel(true)
                .build();
    }

    public void dealWithCustomMessage(Context context, a_2 msg) {
    }
}
