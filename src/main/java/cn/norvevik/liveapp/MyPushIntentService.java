/*
 * Takes the JSON carried in the "body" extra, logs selected fields, and pulls the "type" and
 * "recommend_id" values out of its string map. It posts a system notification only when AppUtil
 * reports the app as backgrounded, and always passes the two values on to dispatchPush, which may
 * start LiveAppService. MainThreadHandler and postEvent give a route for handing objects to the
 * main looper, where they are posted to this service's own EventBus field rather than the default
 * bus.
 */
package cn.norvevik.liveapp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.utils.AppUtil;

import com.umeng.message.UmengBaseIntentService;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles each incoming push: parses the "body" extra as JSON, shows a notification only when
 * the app is in the background, then dispatches on the "type" and "recommend_id" entries.
 */
public class MyPushIntentService extends UmengBaseIntentService {

    private static final String logPrefix = "liveapp:";

    protected EventBus eventBus;
    private MainThreadHandler mainHandler;

    //接受推送服务
    @Override
    protected void a(Context context, Intent intent) {
        super.a(context, intent);
        // A new EventBus and handler are created on every call, and handleMessage reads the field
        // when it runs, so events queued through postEvent reach the bus of the most recent call.
        eventBus = new EventBus();
        mainHandler = new MainThreadHandler(Looper.getMainLooper());
        try {
            String messgae = intent.getStringExtra("body");
            com.umeng.message.a.a_2 uMessage = new com.umeng.message.a.a_2(new JSONObject(messgae));
            timber.log.Timber.d(logPrefix + "message=" + messgae);
            //自定义消息的内容
            timber.log.Timber.d(logPrefix + "custom=" + uMessage.u);
            //自定义显示消息的标题
            timber.log.Timber.d(logPrefix + "title=" + uMessage.n);
            //自定义显示消息的内容
            timber.log.Timber.d(logPrefix + "text=" + uMessage.o);
            String type = null;
            String recommendId = null;
            // Every entry is scanned instead of looked up, and a key absent from the map leaves
            // its variable null, which makes dispatchPush do nothing.
            for (Map.Entry<String, String> entry : uMessage.B.entrySet()) {
                String key = entry.getKey();
                if (key.equals("type")) {
                    type = entry.getValue();
                    timber.log.Timber.d(logPrefix + ",type=" + type);
                } else if (key.equals("recommend_id")) {
                    recommendId = entry.getValue();
                    timber.log.Timber.d(logPrefix + ",recommend_id=" + recommendId);
                }
            }
            //需要时显示通知
            if (AppUtil.isAppInBackground(context)) {
                // The notification depends on background state, but the dispatch below runs
                // whether or not it is shown.
                showNotification(context, uMessage.n, uMessage.o);
            }
            //分发通知
            dispatchPush(type, recommendId);
        } catch (Exception e) {
            // Any exception from parsing, notifying or dispatching ends up here and is only
            // logged, so steps not yet reached are skipped.
            timber.log.Timber.e(logPrefix + e.toString());
        }
    }

    private void dispatchPush(String type, String recommendId) {
        // Both values must be present and the type must equal "new-template" exactly, case
        // included; every other combination is ignored.
        if (type != null && recommendId != null) {
            if (type.equals("new-template")) {
                startCaseService(recommendId);
            }
        }
    }

    private void showNotification(Context context, String msgTitle, String msgContent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel is set on the builder and again on the built notification's flags, so
        // tapping it removes it from the shade.
        builder
                .setContentTitle(msgTitle)
                .setContentText(msgContent)
                .setContentIntent(buildContentIntent(Notification.FLAG_AUTO_CANCEL))
                .setWhen(System.currentTimeMillis())//设置通知时间
                .setPriority(0)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(2)
                .setSmallIcon(R.drawable.push_notification_large_icon);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.push_notification_large_icon;
        // The fixed id 1 means a newer push replaces any notification from this service that is
        // still showing instead of adding another.
        notificationManager.notify(1, notification);// 通知一下才会生效哦
    }

    private PendingIntent buildContentIntent(int flags) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(276824064);
        // Tapping opens MainActivity; the request code is always 1, so each notification reuses
        // the same PendingIntent slot for this intent.
        return PendingIntent.getActivity(this, 1, intent, flags);
    }

    protected void postEvent(Object event) {
        mainHandler.send(event);
    }

    @SuppressLint("HandlerLeak")
    class MainThreadHandler extends Handler {

        public MainThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so subscribers of eventBus receive msg.obj on the main
            // thread.
            eventBus.post(msg.obj);
        }

        void send(Object event) {
            // handleMessage ignores the what value 0 and reads only obj.
            sendMessage(obtainMessage(0, event));
        }
    }

    private void startCaseService(String recommendId) {
        // The recommend_id is handed over under the key "recommend_id" with action
        // "cn_norvevik_liveapp_push_case".
        Intent intent = new Intent(this, LiveAppService.class);
        intent.putExtra("recommend_id", recommendId);
        intent.setAction("cn_norvevik_liveapp_push_case");
        startService(intent);
    }
}
