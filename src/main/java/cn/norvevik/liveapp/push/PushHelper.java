/*
 * Wires push delivery and analytics together: initPush configures a shared static PushAgent with
 * NotificationHandler, RegisterCallback and ClickHandler, and the alias and custom-handler methods
 * create that agent lazily when initPush has not run. parseMessage turns a pushed message into a
 * NotificationMessage, saveMessage stores each new one once, and the event methods send a
 * one-entry map keyed by KEY_TYPE.
 */
package cn.norvevik.liveapp.push;

import android.content.Context;
import android.text.TextUtils;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.DateUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.MyPushIntentService;
import cn.norvevik.liveapp.event.DataEvent;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.entity.CaseModel;
import cn.norvevik.model.entity.Feed;
import cn.norvevik.model.entity.ShareModel;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.a.a_2;

import java.util.HashMap;
import java.util.Map;

public class PushHelper {
	public static final String LABEL_FEEDBACK = "意见反馈";
	public static final String LABEL_WELCOME = "欢迎页";
	public static final String LABEL_CHECK_UPDATE = "检查更新";
	public static final String LABEL_CLEAR_CACHE = "清理缓存";
	public static final String EVENT_USER_REGISTER = "user_register";
	public static final String EVENT_IMAGE_FILTER_USE = "image_filter_use";

	// 推送
	public static final String ALIAS_TAG = "LIVEAPP";
	/**
	 * Whichever of initPush, addAlias, removeAlias or registerCustomHandler runs first creates it;
	 * initPush always replaces it.
	 */
	private static PushAgent pushAgent;

	/*********************************** 友盟统计 ********************************************/
	public static final String KEY_TYPE = "type";
	
	public static final String EVENT_PREVIEW_MAKE_CLICK = "preview_make_click";
	public static final String EVENT_SMALL_BUTTON_MAKE_CLICK = "small_button_make_click";
	public static final String EVENT_BLANK_BUTTON_MAKE_CLICK = "blank_button_make_click";

	public static final String EVENT_USER_LOGIN = "user_login";
	public static final String LOGIN_TYPE_LIVEAPP = "liveapp_login";
	public static final String LOGIN_TYPE_WEIXIN = "weixin_login";
	public static final String LOGIN_TYPE_QQ = "qq_login";

	

	public static final String EVENT_ADD_SCENE = "add_scene";//添加场景

	public static final String EVENT_STATISTICS_REPORT = "statistics_report";
	public static final String LABEL_DATA_STATISTICS = "数据统计";
	public static final String LABEL_FORM_STATISTICS = "表单统计";

	public static final String EVENT_USER_INFO_UPDATE = "user_info_update";
	public static final String LABEL_AVATAR_UPDATE = "头像修改";
	public static final String LABEL_NICKNAME_UPDATE = "昵称修改";
	public static final String LABEL_EMAIL_UPDATE = "邮箱修改";
	public static final String LABEL_PHONE_UPDATE = "手机号修改";
	public static final String LABEL_CITY_UPDATE = "所在城市修改";

	public static final String EVENT_ACCOUNT_BOUND = "account_bound";
	public static final String LABEL_LIVEAPP_BOUND = "Liveapp绑定";
	public static final String LABEL_WEIXIN_BOUND = "微信绑定";
	public static final String LABEL_QQ_BOUND = "QQ绑定";

	public static final String EVENT_ACCOUNT_UNBOUND = "account_unbound";
	public static final String LABEL_WEIXIN_UNBOUND = "微信解绑";
	public static final String LABEL_QQ_UNBOUND = "QQ解绑";

	public static final String EVENT_USER_SETTING = "user_setting";
	
	/**
	 * 上报友盟自定义事件
	 * 
	 */
	public static void onEvent(Context context, String eventId, String type) {

		Logger.debug("onEvent:" + eventId + " "	+ type);
		// A fresh single-entry map per call; a null type is still put under KEY_TYPE.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put(KEY_TYPE, type);
		com.umeng.analytics.f.a(context, eventId, dataMap);
	}
	
	/**
	 * Same as onEvent with EVENT_USER_LOGIN and a fixed login type, minus the debug log; the
	 * Weixin and QQ variants differ only in the type.
	 */
	public static void onLiveAppLogin(Context context ){
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put(KEY_TYPE, LOGIN_TYPE_LIVEAPP);
		com.umeng.analytics.f.a(context, EVENT_USER_LOGIN, dataMap);
	}
	
	public static void onWeixinLogin(Context context ){
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put(KEY_TYPE, LOGIN_TYPE_WEIXIN);
		com.umeng.analytics.f.a(context, EVENT_USER_LOGIN, dataMap);
	}
	
	public static void onQqLogin(Context context ){
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put(KEY_TYPE, LOGIN_TYPE_QQ);
		com.umeng.analytics.f.a(context, EVENT_USER_LOGIN, dataMap);
	}


	public static UmengNotificationClickHandler clickHandler = new ClickHandler();

	/**
	 * Returns null when parsing fails; otherwise returns the parsed message whether it was newly
	 * stored or already present.
	 */
	static NotificationMessage saveMessage(a_2 message) {
		NotificationMessage umengMessage = parseMessage(message);
		if (umengMessage == null) {
			return null;
		}

		// 保存
		NotificationMessage check = NotificationMessage
				.findByMessageId(message.h);
		// Only a message whose h has no stored match is saved, posted on the EventBus, counted
		// unread and kept as the pending message ClickHandler clears, so a repeated delivery
		// changes nothing.
		if (null == check) {
			umengMessage.save();
			de.greenrobot.event.EventBus.getDefault()
					.post(new DataEvent(umengMessage));
			UserInfoPrefs.getInstance().incrementDeviceUnreadMessageCount();

			// 保存Message
			UserInfoPrefs.getInstance().setUmengMessage(umengMessage);
		}

		return umengMessage;
	}

	/**
	 * Rebuilds a NotificationMessage from the Gson JSON of the message's B field, then fills gaps
	 * from the message itself.
	 */
	public static NotificationMessage parseMessage(a_2 message) {
		String extra = GsonUtils.getGson().toJson(message.B);

		// Empty JSON text, or text Gson maps to null, yields null, which every caller here checks.
		if (extra.isEmpty()) {
			return null;
		}

		NotificationMessage umengMessage = GsonUtils
				.fromJson(extra, NotificationMessage.class);

		if (null == umengMessage) {
			return null;
		}
		// The id always comes from h, the same value saveMessage uses to detect duplicates.
		umengMessage.messageId = message.h;

		if (EmptyChecks.isCharSequenceEmpty(umengMessage.title)) {
			umengMessage.title = message.n;
		}

		if (EmptyChecks.isCharSequenceEmpty(umengMessage.content)) {
			umengMessage.content = message.o;
		}

		// 推送时间转换
		if (EmptyChecks.isStringNotEmpty(umengMessage.pushTimeStr)) {
			umengMessage.pushTime = DateUtils
					.parseTime(umengMessage.pushTimeStr);
		}

		// A pushTime still zero after Gson or parseTime falls back to now, so every parsed message
		// carries a nonzero time.
		if (umengMessage.pushTime == 0) {
			umengMessage.pushTime = System.currentTimeMillis();
		}

		// User id and unread state are always overwritten, whatever the JSON held.
		umengMessage.userId = UserInfoPrefs.getInstance().getUserId();

		umengMessage.readState = 0;

		// Case and feed messages parse the same JSON again into their model and a ShareModel,
		// typed 2 for cases and 1 for feeds, and store the combined model as pushData; other kinds
		// keep pushData as Gson read it.
		if (umengMessage.isCase()) {

			CaseModel caseModel = GsonUtils.fromJson(extra,
					CaseModel.class);
			ShareModel shareModel = GsonUtils
					.fromJson(extra, ShareModel.class);

			shareModel.type = 2;
			caseModel.shareModel = shareModel;
			caseModel.caseUrl = shareModel.shareUrl;

			umengMessage.pushData = GsonUtils
					.toJson(caseModel);
		} else if (umengMessage.isFeed()) {

			Feed feed = GsonUtils.fromJson(extra, Feed.class);
			ShareModel shareModel = GsonUtils
					.fromJson(extra, ShareModel.class);

			shareModel.type = 1;
			feed.shareModel = shareModel;

			umengMessage.pushData = GsonUtils.toJson(feed);
		}
		return umengMessage;
	}

	/**
	 * Configures the shared agent in this order: message handler, intent service, enable with
	 * RegisterCallback, click handler, then onAppStart; returns that agent.
	 */
	public static PushAgent initPush(Context context) {

		pushAgent = PushAgent.getInstance(context);

		pushAgent.setDebugMode(false);

		// Quiet window from 23:00 to 07:00, given as start hour, start minute, end hour, end
		// minute.
		pushAgent.setNoDisturbMode(23, 0, 7, 0);

		// 设置消息回调
		pushAgent.setMessageHandler(new NotificationHandler());
		pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		pushAgent.enable(new RegisterCallback());

		pushAgent
				.setNotificationClickHandler(clickHandler);

		pushAgent.onAppStart();
		String device_token = UmengRegistrar.getRegistrationId(context);
		System.out.println("device_token = " + device_token + ",isEnabled = "
				+ PushAgent.getInstance(context).isEnabled());
		return pushAgent;
	}

	/**
	 * Creates the agent from the application context if needed, skips a null or empty alias and
	 * logs rather than throws any exception; removeAlias follows the same pattern.
	 */
	public static void addAlias(String alias) {
		try {
			if (null == pushAgent) {
				pushAgent = PushAgent.getInstance(LiveAppApplication
						.getInstance().getApplicationContext());
			}

			if (!TextUtils.isEmpty(alias)) {
				pushAgent.addAlias(String.valueOf(alias), ALIAS_TAG);
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	public static void removeAlias(String alias) {

		try {
			if (null == pushAgent) {
				pushAgent = PushAgent.getInstance(LiveAppApplication
						.getInstance().getApplicationContext());
			}

			if (!TextUtils.isEmpty(alias)) {
				pushAgent.removeAlias(String.valueOf(alias), ALIAS_TAG);
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}

	}
	
	/**
	 * 0 records a LiveApp login, 4 Weixin and 2 QQ; any other value, such as 1 or 3, records
	 * nothing.
	 */
	public static void handleLoginType(int loginType){
		if(loginType == 0){
			PushHelper.onLiveAppLogin(LiveAppApplication.getInstance().getApplicationContext());
		}else if(loginType == 4){
			PushHelper.onWeixinLogin(LiveAppApplication.getInstance().getApplicationContext());
		}else if(loginType == 2){
			PushHelper.onQqLogin(LiveAppApplication.getInstance().getApplicationContext());
		}
	}
	
	/**
	 * Uses the same setMessageHandler call that initPush uses for NotificationHandler, so
	 * whichever runs last decides which handler receives messages.
	 */
	public static void registerCustomHandler(Context context){
		 CustomMessageHandler customMessageHandler = new CustomMessageHandler(context);
			
			if(pushAgent ==null ){
				pushAgent = PushAgent.getInstance(context);
			}
			pushAgent.setMessageHandler(customMessageHandler);
	}
	
}
