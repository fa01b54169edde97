/*
 * Receives work as start intents, each one chosen by its action string. Notification navigation
 * runs on a cached thread pool, and every other action runs on the main thread. Messages travel
 * from the static helpers to onStartCommand as Gson JSON in EXTRA_MESSAGE. handleMessage stores
 * each new message, posts it on EventBus and keeps it in UserInfoPrefs, where showPushTemplate
 * later reads it. The service stays registered on the default EventBus from onCreate to onDestroy,
 * so an AutoLoginEvent can also start a login.
 */
package cn.norvevik.liveapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.ExecutorUtils;
import cn.norvevik.liveapp.event.AutoLoginEvent;
import cn.norvevik.liveapp.event.DataEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetSceneAlbumInfoRequest;
import cn.norvevik.liveapp.network.request.PushTemplateRequest;
import cn.norvevik.liveapp.network.response.PushTemplateResponse;
import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.MainActivity;
import cn.norvevik.liveapp.utils.AutoLoginUtils;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executor;

/**
 * Started-only service. Each start with ACTION_AUTO_LOGIN makes one login attempt.
 * ACTION_PUSH_CASE asks the server for a pushed template, ACTION_HANDLE_MESSAGE stores a pushed
 * custom message, and ACTION_NOTIFICATION opens MainActivity on what a clicked notification
 * points to.
 */
public class LiveAppService extends Service {
    /**
     * Put in front of the error text that createNavigationIntent logs.
     */
    private final String logPrefix = "liveapp:<<<";

    /**
     * onStartCommand dispatches on these action strings; an unknown action does nothing.
     */
    public static final String ACTION_AUTO_LOGIN = "cn_norvevik_liveapp_auto_login";
    public static final String ACTION_PUSH_CASE = "cn_norvevik_liveapp_push_case";
    public static final String ACTION_HANDLE_MESSAGE = "cn_norvevik_liveapp_handle_message";
    public static final String ACTION_NOTIFICATION = "cn_norvevik_liveapp_notification";
    /**
     * Carries the recommend id for ACTION_PUSH_CASE as a decimal string.
     */
    public static final String EXTRA_RECOMMEND_ID = "recommend_id";
    /**
     * Carries a NotificationMessage serialized with GsonUtils for ACTION_HANDLE_MESSAGE and
     * ACTION_NOTIFICATION.
     */
    public static final String EXTRA_MESSAGE = "extra_notification_message";

    /**
     * Template and album notifications are fetched off the main thread before MainActivity opens.
     */
    private final Executor executor = ExecutorUtils.createCachedThreadPool();

    /**
     * 处理点击的推送通知
     */
    public static void startNotificationIntent(Context context, NotificationMessage message) {
        // The whole message travels as one JSON string extra, and onStartCommand parses it back
        // with the same GsonUtils.
        Intent intent = new Intent(context, LiveAppService.class);
        intent.setAction(ACTION_NOTIFICATION);
        intent.putExtra(EXTRA_MESSAGE, GsonUtils.toJson(message));
        context.startService(intent);
    }

    /**
     * 处理收到的自定义推送消息
     */
    public static void sendHandleMessageIntent(Context context, NotificationMessage message) {
        Intent intent = new Intent(context, LiveAppService.class);
        intent.setAction(ACTION_HANDLE_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, GsonUtils.toJson(message));
        // Each message starts the service again; the work itself happens in onStartCommand.
        context.startService(intent);
    }

    /**
     * Returning null means clients can start this service but never bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregister in onDestroy; without it, onEventMainThread would never receive
        // AutoLoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart a sticky service with a null intent, so the intent is checked
        // first.
        if (intent != null) {
            // Only one action runs per start, chosen by exact string match.
            if (ACTION_AUTO_LOGIN.equals(intent.getAction())) {
                autoLogin();
            } else if (ACTION_PUSH_CASE.equals(intent.getAction())) {
                requestPushCase(intent.getStringExtra(EXTRA_RECOMMEND_ID));
            } else if (ACTION_HANDLE_MESSAGE.equals(intent.getAction())) {
                handleMessage(GsonUtils.fromJson(intent.getStringExtra(EXTRA_MESSAGE), NotificationMessage.class));
            } else if (ACTION_NOTIFICATION.equals(intent.getAction())) {
                openNotification(GsonUtils.fromJson(intent.getStringExtra(EXTRA_MESSAGE), NotificationMessage.class));
            }
        }
        // The default Service result asks the system to restart the service after it is killed,
        // which is why a null intent can arrive above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a service
        // that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Logout, network and stored-account checks are made by AutoLoginUtils, which logs in again
     * with the stored account and password, or with the stored third-party login data.
     */
    private void autoLogin() {
        AutoLoginUtils.autoLogin(this);
    }

    /**
     * Event path into the same checks as the start command.
     */
    public void onEventMainThread(AutoLoginEvent event) {
        // An event with autoLogin false is ignored.
        if (event.autoLogin)
            autoLogin();
    }

    /**
     * A missing or non-numeric recommend_id sends nothing. ServiceResponseCallback hands the
     * response to showPushTemplate.
     */
    private void requestPushCase(String recommendId) {
        // The regex accepts digits only, so "42" is sent as 42, while "-5" or "12a" sends nothing.
        if (EmptyChecks.isStringNotEmpty(recommendId) && recommendId.matches("\\d+")) {
            // Nothing comes back here; the answer arrives later through the callback.
            ApiFactory.createTemplateService().recommendCases(
                    new PushTemplateRequest(Integer.parseInt(recommendId)).toMap(), new ServiceResponseCallback(this));
        }
    }

    /**
     * Opens the fetched template's push page through MainActivity for the pending message, whose id
     * the page marks read. A failed answer, no template or no pending message opens nothing.
     */
    final void showPushTemplate(PushTemplateResponse response) {
        // This is the pending message as last kept by handleMessage, so a newer push replaces the
        // one this template was asked for.
        NotificationMessage message = UserInfoPrefs.getInstance().getUmengMessage();
        if (message != null && response != null && response.responseSuccess() && response.result != null) {
            // NEW_TASK is needed because a Service has no activity task. CLEAR_TOP with SINGLE_TOP
            // reuses a running MainActivity, which then gets the intent through onNewIntent.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("action_navigate_to_push_template", true)
                    .putExtra("extra_push_info", GsonUtils.toJson(response.result))
                    .putExtra("extra_message_id", message.messageId));
        }
    }

    /**
     * Stores a message not stored yet, posts it as a DataEvent, counts it as unread and keeps it
     * as the pending message. A message already stored, or one that cannot be parsed, is dropped.
     */
    private void handleMessage(NotificationMessage message) {
        // Looking up the messageId makes repeated deliveries of the same push count only once.
        if (message == null || NotificationMessage.findByMessageId(message.messageId) != null) {
            return;
        }
        // Saved before the event is posted, so the message is already stored when subscribers
        // receive DataEvent.
        message.save();
        EventBus.getDefault().post(new DataEvent(message));
        // Each newly stored message adds exactly one to the unread count.
        UserInfoPrefs.getInstance().incrementDeviceUnreadMessageCount();
        UserInfoPrefs.getInstance().setUmengMessage(message);
    }

    private void openNotification(final NotificationMessage message) {
        if (message == null) {
            return;
        }
        // Building the intent makes blocking network calls for templates and albums, so it runs on
        // the executor and not on the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The intent carries FLAG_ACTIVITY_NEW_TASK, which lets a service start an
                // activity from a pool thread.
                startActivity(createNavigationIntent(message));
            }
        });
    }

    /**
     * Builds the MainActivity intent whose extras MainActivity.handleIntentNavigation reads: a new
     * template opens its push page, an album its detail page, a feed its article, a case its
     * preview. Other messages, or a template or album that cannot be fetched, open the message
     * list. Runs off the main thread, since templates and albums are fetched here.
     */
    final Intent createNavigationIntent(NotificationMessage message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // The kinds are tried in order and only the first one that matches is used; a feed or
            // case without its data skips its branch and falls through to the message list.
            if (message.isNewTemplate()) {
                PushTemplateResponse response = ApiFactory.createTemplateService()
                        .fetchRecommendCase(new PushTemplateRequest(message.recommendId).toMap());
                // A failed call, a response without success or a null result leaves this if and
                // reaches the message-list fallback at the end.
                if (response != null && response.responseSuccess() && response.result != null) {
                    return intent.putExtra("action_navigate_to_push_template", true)
                            .putExtra("extra_push_info", GsonUtils.toJson(response.result))
                            .putExtra("extra_message_id", message.messageId);
                }
            } else if (message.isAlbum()) {
                SceneAlbumsResponse response = ApiFactory.createLiveService()
                        .getSingleAlbum(new GetSceneAlbumInfoRequest(message.albumId).toMap());
                // Only the first album in the response is passed on.
                if (response != null && response.responseSuccess() && EmptyChecks.isListNotEmpty(response.sceneAlbums)) {
                    return intent.putExtra("action_navigate_to_push_album", true)
                            .putExtra("extra_scene_album_json", GsonUtils.toJson(response.sceneAlbums.get(0)))
                            .putExtra("extra_message_id", message.messageId);
                }
            } else if (message.isFeed() && EmptyChecks.isStringNotEmpty(message.pushUrl)) {
                // Feed and case messages need no request, because the URL or case data arrives
                // inside the message itself.
                return intent.putExtra("action_navigate_to_push_feed", true)
                        .putExtra("extra_feed_url", message.pushUrl);
            } else if (message.isCase() && EmptyChecks.isStringNotEmpty(message.pushData)) {
                return intent.putExtra("action_navigate_to_push_case", true)
                        .putExtra("extra_case_model", message.pushData);
            }
        } catch (Exception e) {
            // Any exception, including a network error from the blocking fetch, is logged, and the
            // message list opens instead.
            Logger.error(logPrefix + e.toString());
        }
        // Reached for unknown kinds, missing data, failed fetches and caught exceptions; the
        // intent keeps the flags set above.
        return intent.putExtra("action_navigate_to_message_list", true);
    }

    private void stopService() {
        stopSelf();
    }
}
