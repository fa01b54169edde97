package cn.norvevik.liveapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.network.response.BindResponse;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.network.response.UserInfoResponse;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.cache.FavoriteManager;
import cn.norvevik.liveapp.ui.user.profiles.CountryHelper;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.utils.crypto.CipherUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.content.NotificationMessage;

import java.util.Map;

public class UserInfoPrefs {
    
    public static final String KEY_EDITING_SCENE_DRAFT_ID = "user_editing_scene_draft_id";
    public static final String KEY_DEVICE_UNREAD_MESSAGE_COUNT = "device_unread_message_count";
    public static final String KEY_EX_LOGIN_DATA = "ex_login_data";
    private static final String UMENG_DEVICE_TOKEN_KEY = "umng_device_token";
    private static final String UMENG_MESSAGE_KEY = "umeng_message";
    public static final int SCENE_TYPE_DRAFT = 0;
    public static final int SCENE_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_THIRD_PARTY = 4;
    // 关键数据，新生成的登录用户对应UserInfo
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_LOGIN_PASSWORD = "login_password";
    // 用户相关参数
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_MOBILE = "user_mobile";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_USER_NICKNAME = "user_nickname";
    public static final String KEY_USER_PROVINCE_ID = "user_province_id";
    public static final String KEY_USER_CITY_ID = "user_city_id";
    public static final String KEY_IS_BOUND_LIVEAPP = "is_bound_liveapp";
    public static final String KEY_IS_BOUND_MOBILE = "is_bound_mobile";
    public static final String KEY_IS_BOUND_WX = "is_bound_wx";
    public static final String KEY_IS_BOUND_QQ = "is_bound_qq";
    // 用户信息
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_IS_LOGIN = "is_login";
    public static final String KEY_LOGIN_TYPE = "login_type"; // 登录类型
    public static final String KEY_OPEN_ID = "open_id";
    // 用户未读消息参数
    public static final String KEY_USER_UNREAD_MESSAGE_COUNT_PREFIX = "user_unread_message_count_";
    // 用户作品集的不同内容
    public static final String KEY_USER_SCENES_COUNT_PHONE = "user_scenes_count_phone";
    public static final String KEY_USER_SCENES_COUNT_DRAFT = "user_scenes_count_draft";
    public static final String KEY_USER_SCENES_COUNT_PC = "user_scenes_count_pc";
    // 用户当前编辑中作品信息
    public static final String KEY_USER_EDITING_SCENE = "user_editing_scene"; // 场景关键数据
    public static final String KEY_USER_EDITING_SCENE_ID = "user_editing_scene_id"; // 场景的SceneId
    private static final UserInfoPrefs INSTANCE = new UserInfoPrefs();
    private final SharedPreferences preferences = LiveAppApplication.getInstance()
            .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    
    private UserInfoPrefs() {
    }
    
    public static UserInfoPrefs getInstance() {
        return INSTANCE;
    }
    
    public void registerListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }
    
    public void unregisterListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
    
    public synchronized String getLoginAccount() {
        return preferences.getString(KEY_LOGIN_ACCOUNT, "");
    }
    
    public synchronized void setLoginAccount(String loginAccount) {
        preferences.edit().putString(KEY_LOGIN_ACCOUNT, loginAccount).commit();
    }
    
    public synchronized String getLoginPassword() {
        String password = preferences.getString(KEY_LOGIN_PASSWORD, "");
        // 本地存储的密码经过加密
        if (EmptyChecks.isStringNotEmpty(password)) {
            password = CipherUtils.decrypt(password, "CHANGEME");
        }
        return password;
    }
    
    public synchronized void setLoginPassword(String loginPassword) {
        // 本地存储的密码经过加密
        String password = loginPassword;
        if (EmptyChecks.isStringNotEmpty(password)) {
            password = CipherUtils.encrypt(loginPassword, "CHANGEME");
        }
        preferences.edit().putString(KEY_LOGIN_PASSWORD, password).commit();
    }
    
    public synchronized void saveLoginCredentials(String account, String password) {
        setLoginAccount(account);
        setLoginPassword(password);
    }
    
    public synchronized int getUserId() {
        return preferences.getInt(KEY_USER_ID, -1);
    }
    
    public synchronized void setUserId(int userId) {
        preferences.edit().putInt(KEY_USER_ID, userId).commit();
    }
    
    public synchronized String getUserAvatar() {
        return preferences.getString(KEY_USER_AVATAR, null);
    }
    
    public synchronized void setUserAvatar(String avatar) {
        preferences.edit().putString(KEY_USER_AVATAR, avatar).commit();
    }
    
    public synchronized String getUserEmail() {
        return preferences.getString(KEY_USER_EMAIL, "");
    }
    
    public synchronized void setUserEmail(String email) {
        preferences.edit().putString(KEY_USER_EMAIL, email).commit();
    }
    
    public synchronized String getUserMobile() {
        return preferences.getString(KEY_USER_MOBILE, "");
    }
    
    public synchronized void setUserMobile(String mobile) {
        preferences.edit().putString(KEY_USER_MOBILE, mobile).commit();
    }
    
    public synchronized String getUserNickname() {
        return preferences.getString(KEY_USER_NICKNAME, null);
    }
    
    public synchronized void setUserNickname(String nickname) {
        preferences.edit().putString(KEY_USER_NICKNAME, nickname).commit();
    }
    
    public synchronized int getProvinceId() {
        return preferences.getInt(KEY_USER_PROVINCE_ID, -1);
    }
    
    public synchronized void setProvinceId(int provinceId) {
        preferences.edit().putInt(KEY_USER_PROVINCE_ID, provinceId).commit();
    }
    
    public synchronized int getCityId() {
        return preferences.getInt(KEY_USER_CITY_ID, -1);
    }
    
    public synchronized void setCityId(int cityId) {
        preferences.edit().putInt(KEY_USER_CITY_ID, cityId).commit();
    }
    
    public synchronized String getUserToken() {
        return preferences.getString(KEY_USER_TOKEN, null);
    }
    
    public synchronized void setUserToken(String token) {
        preferences.edit().putString(KEY_USER_TOKEN, token).commit();
    }
    
    public synchronized boolean isBoundLiveapp() {
        return preferences.getBoolean(KEY_IS_BOUND_LIVEAPP, false);
    }
    
    public synchronized void setBoundLiveapp(boolean isBoundLiveapp) {
        preferences.edit().putBoolean(KEY_IS_BOUND_LIVEAPP, isBoundLiveapp).commit();
    }
    
    public synchronized boolean isBoundMobile() {
        return preferences.getBoolean(KEY_IS_BOUND_MOBILE, false);
    }
    
    public synchronized void setBoundMobile(boolean isBoundMobile) {
        preferences.edit().putBoolean(KEY_IS_BOUND_MOBILE, isBoundMobile).commit();
    }
    
    public synchronized boolean isBoundWx() {
        return preferences.getBoolean(KEY_IS_BOUND_WX, false);
    }
    
    public synchronized void setBoundWx(boolean isBoundWx) {
        preferences.edit().putBoolean(KEY_IS_BOUND_WX, isBoundWx).commit();
    }
    
    public synchronized boolean isBoundQq() {
        return preferences.getBoolean(KEY_IS_BOUND_QQ, false);
    }
    
    public synchronized void setBoundQq(boolean isBoundQq) {
        preferences.edit().putBoolean(KEY_IS_BOUND_QQ, isBoundQq).commit();
    }
    
    public synchronized boolean isLogin() {
        return preferences.getBoolean(KEY_IS_LOGIN, false);
    }
    
    public synchronized void setLogin(boolean isLogin) {
        preferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).commit();
    }
    
    public synchronized int getLoginType() {
        return preferences.getInt(KEY_LOGIN_TYPE, 1);
    }
    
    public synchronized void setLoginType(int loginType) {
        preferences.edit().putInt(KEY_LOGIN_TYPE, loginType).commit();
    }
    
    public synchronized String getExLoginData() {
        return preferences.getString(KEY_EX_LOGIN_DATA, null);
    }
    
    public synchronized void setExLoginData(String exLoginData) {
        preferences.edit().putString(KEY_EX_LOGIN_DATA, exLoginData).commit();
    }
    
    public synchronized String getOpenId() {
        return preferences.getString(KEY_OPEN_ID, null);
    }
    
    public synchronized void setOpenId(String openId) {
        preferences.edit().putString(KEY_OPEN_ID, openId).commit();
    }
    
    public synchronized int getScenesCountPhone() {
        return preferences.getInt(KEY_USER_SCENES_COUNT_PHONE, 0);
    }
    
    public synchronized void setScenesCountPhone(int count) {
        preferences.edit().putInt(KEY_USER_SCENES_COUNT_PHONE, count).commit();
    }
    
    public synchronized int getScenesCountDraft() {
        return preferences.getInt(KEY_USER_SCENES_COUNT_DRAFT, 0);
    }
    
    public synchronized void setScenesCountDraft(int count) {
        preferences.edit().putInt(KEY_USER_SCENES_COUNT_DRAFT, count).commit();
    }
    
    public synchronized int getScenesCountPc() {
        return preferences.getInt(KEY_USER_SCENES_COUNT_PC, 0);
    }
    
    public synchronized void setScenesCountPc(int count) {
        preferences.edit().putInt(KEY_USER_SCENES_COUNT_PC, count).commit();
    }
    
    public synchronized String getEditingScene() {
        return preferences.getString(KEY_USER_EDITING_SCENE, null);
    }
    
    public synchronized void setEditingScene(String sceneJson) {
        preferences.edit().putString(KEY_USER_EDITING_SCENE, sceneJson).commit();
    }
    
    public synchronized int getEditingSceneId() {
        return preferences.getInt(KEY_USER_EDITING_SCENE_ID, 0);
    }
    
    public synchronized void setEditingSceneId(int sceneId) {
        preferences.edit().putInt(KEY_USER_EDITING_SCENE_ID, sceneId).commit();
    }
    
    public synchronized long getEditingSceneDraftId() {
        return preferences.getLong(KEY_EDITING_SCENE_DRAFT_ID, -1);
    }
    
    public synchronized void setEditingSceneDraftId(long draftId) {
        preferences.edit().putLong(KEY_EDITING_SCENE_DRAFT_ID, draftId).commit();
    }
    
    public void saveLoginInfo(String account, String password, LoginResponse response) {
        // 登录前保存账号密码
        setLoginAccount(account);
        setLoginPassword(password);
        saveLoginResponse(response, 0, null, null); // 账号密码登录
    }
    
    /**
     * 账号关键数据更新
     */
    private void updateBindingInfo(UserInfoResponse response) {
        final String loginAccount = UserInfoPrefs.getInstance().getLoginAccount();
        if (!response.getIsBoundMobile() && !response.getIsBoundLiveapp()) {
            if (response.getIsBoundMobile()) {
                setLoginAccount(response.getMobile());
                setLoginPassword("");
                return;
            }
            if (response.getIsBoundLiveapp()) {
                setLoginAccount(response.getEmail());
                setLoginPassword("");
                return;
            }
        } else if (loginAccount.equals(response.getMobile()) || loginAccount.equals(response.getEmail())) {
            // 本地的登录账号已是绑定的手机号或邮箱，无需替换登录账号
            return;
        }
        setLoginAccount("");
        setLoginPassword("");
    }

    public void saveLoginResponse(LoginResponse response, int loginType,
                                  String exLoginData, String openId) {
        // 登录类型为 4 或 2 时更新本地保存的登录账号
        if (4 == loginType || 2 == loginType) {
            updateBindingInfo(response);
        }
        setLogin(true);
        saveUserInfo(response);
        setOpenId(openId);
        setLoginType(loginType);
        setExLoginData(exLoginData);
        setUserToken(response.getToken());
    }
    
    public void saveUserInfoWithExLoginData(UserInfoResponse response, String exLoginData) {
        saveUserInfo(response);
        setExLoginData(exLoginData);
    }
    
    public void saveUserInfo(UserInfoResponse response) {
        setUserId(response.getUserId());
        setUserAvatar(response.getAvatar());
        setUserNickname(response.getNickname());
        setUserEmail(response.getEmail());
        setUserMobile(response.getMobile());
        setProvinceId(response.getProvinceId());
        setCityId(response.getCityId());
        setBoundLiveapp(response.getIsBoundLiveapp());
        setBoundQq(response.getIsBoundQQ());
        setBoundWx(response.getIsBoundWX());
        setBoundMobile(response.getIsBoundMobile());
    }
    
    @Override
    public String toString() {
        Map<String, ?> mapObject = preferences.getAll();
        StringBuffer userInfoLog = new StringBuffer();
        userInfoLog.append("UserInfo:{\\n");
        for (Map.Entry<String, ?> entry : mapObject.entrySet()) {
            userInfoLog.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()))
                    .append(",");
        }
        userInfoLog.append("}\\n");
        
        return userInfoLog.toString();
    }

    public boolean isLoggedOut() {
        return !preferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public String getCityName() {
        final int cityId = UserInfoPrefs.getInstance().getCityId();
        String cityName = null;
        if (cityId != -1) {
            cityName = CountryHelper.getAreaName(CountryHelper.loadCountries(), cityId);
        }
        return cityName;
    }

    public void logout() {
        int userId = UserInfoPrefs.getInstance().getUserId();
        String alias = null;
        if (userId != -1) {
            alias = String.valueOf(userId);
        }
        if (EmptyChecks.isStringNotEmpty(alias)) {
            PushHelper.removeAlias(alias);
        }
        UserInfoPrefs.getInstance().setLogin(false);
        UserInfoPrefs.getInstance().setUserToken(null);
        UserInfoPrefs.getInstance().setLoginType(0);
        UserInfoPrefs.getInstance().setScenesCountPhone(0);
        UserInfoPrefs.getInstance().setScenesCountPc(0);
        FavoriteManager.getInstance().clearFavorites();
    }

    public void saveBindInfo(BindResponse bindResponse, String password) {
        setLoginPassword(password);
        updateBindingInfo(bindResponse);
        setUserToken(bindResponse.getToken());
    }

    public void updateBindInfo(BindResponse response, String loginPassword) {
        if (response.getIsBoundMobile()) {
            setLoginAccount(response.getMobile());
            setLoginPassword(loginPassword);
        } else if (response.getIsBoundLiveapp()) {
            setLoginAccount(response.getEmail());
            setLoginPassword(loginPassword);
        }
        updateBindingInfo(response);
        setUserToken(response.getToken());
    }

    public void setSceneCount(int type, int count) {
        if (type == 1) {
            setScenesCountPc(count);
        } else if (type == 2) {
            setScenesCountPhone(count);
        } else if (type == 0) { // 草稿箱
            setScenesCountDraft(count);
        }
    }

    public void resetEditingScene() {
        setEditingScene(null);
        setEditingSceneDraftId(-1);
        setEditingSceneId(0);
    }

    public int getSceneCount(int type) {
        int count = 0;
        if (type == 1) {
            count = getScenesCountPc();
        } else if (type == 2) {
            count = getScenesCountPhone();
        } else if (type == 0) { // 草稿箱
            count = getScenesCountDraft();
        }
        return count;
    }

    public boolean hasLoginType() {
        return getLoginType() != 0;
    }
    
    public synchronized int getDeviceUnreadMessageCount() {
        return preferences.getInt(KEY_DEVICE_UNREAD_MESSAGE_COUNT, 0);
    }
    
    public synchronized void setDeviceUnreadMessageCount(int count) {
        preferences.edit().putInt(KEY_DEVICE_UNREAD_MESSAGE_COUNT, count).commit();
    }
    
    public synchronized void incrementDeviceUnreadMessageCount() {
        int count = getInstance().getDeviceUnreadMessageCount() + 1;
        preferences.edit().putInt(KEY_DEVICE_UNREAD_MESSAGE_COUNT, count).commit();
    }
    
    public synchronized void decrementDeviceUnreadMessageCount() {
        int count = getInstance().getDeviceUnreadMessageCount() - 1;
        preferences.edit().putInt(KEY_DEVICE_UNREAD_MESSAGE_COUNT, count).commit();
    }
    
    public synchronized void clearDeviceUnreadMessageCount() {
        preferences.edit().putInt(KEY_DEVICE_UNREAD_MESSAGE_COUNT, 0).commit();
    }
    
    public synchronized void setUmengDeviceToken(String deviceToken) {
        preferences.edit().putString(UMENG_DEVICE_TOKEN_KEY, deviceToken).commit();
    }
    
    public synchronized String getUmengDeviceToken() {
        return preferences.getString(UMENG_DEVICE_TOKEN_KEY, "");
    }
    
    public synchronized void setUmengMessage(NotificationMessage message) {
        if (message == null) {
            preferences.edit().putString(UMENG_MESSAGE_KEY, "").commit();
        }
        String json = GsonUtils.toJson(message);
        preferences.edit().putString(UMENG_MESSAGE_KEY, json).commit();
    }
    
    public synchronized NotificationMessage getUmengMessage() {
        String message = preferences.getString(UMENG_MESSAGE_KEY, "");
        
        if (EmptyChecks.isCharSequenceEmpty(message)) {
            return null;
        }
        
        return GsonUtils.fromJson(message, NotificationMessage.class);
    }

}
