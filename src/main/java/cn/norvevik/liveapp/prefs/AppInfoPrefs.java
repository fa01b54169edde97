/*
 * Keeps app-level state that is not tied to a user in the private "app_info" SharedPreferences
 * file behind a singleton. This covers the recorded version code and name, upgrade flags, the
 * download URL, the publish time, and whether the guide or first scene creation has happened.
 * Every getter and setter is synchronized on the singleton and commits synchronously, so a value
 * is stored once its setter returns. Listeners can observe changes to these keys.
 * markLatestVersionGuided and needsGuide form a pair built around the same literal version number
 * and decide whether the guide should appear.
 */
package cn.norvevik.liveapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import cn.norvevik.liveapp.LiveAppApplication;

public class AppInfoPrefs {
    
    // 应用信息（非用户信息）放到这里
    public static final String KEY_VERSION_CODE = "key_version_code";
    public static final String KEY_VERSION_NAME = "key_version_name";
    public static final String KEY_PUBLISH_TIME = "key_publish_time";
    public static final String KEY_VERSION_DESC = "key_version_desc";
    public static final String KEY_IS_GUIDED = "key_is_guided";
    public static final String KEY_IS_FIRST_CREATE_SCENE = "key_is_first_create_scene";
    public static final String KEY_VERSION_DOWNLOAD_URL = "key_version_download_url";
    public static final String KEY_IS_FORCE_UPGRADE = "key_is_force_upgrade";
    public static final String KEY_IS_NEED_UPGRADE = "key_is_need_upgrade";
    public static final String KEY_IS_LAST_IS_MAKER = "key_is_last_is_maker";
    private static final AppInfoPrefs INSTANCE = new AppInfoPrefs();
    /**
     * The instance initializer runs inside the constructor that creates INSTANCE, so preferences
     * is ready before getInstance can return the singleton.
     */
    private final SharedPreferences preferences = LiveAppApplication.getInstance()
            .getSharedPreferences("app_info", Context.MODE_PRIVATE);
    
    private AppInfoPrefs() {
    }
    
    public static AppInfoPrefs getInstance() {
        return INSTANCE;
    }
    
    /**
     * Removes every key, including the guide flag and version code, so needsGuide becomes true
     * afterwards and isFirstCreateScene returns to its default of true.
     */
    public synchronized void clear() {
        preferences.edit().clear().commit();
    }
    
    /**
     * The caller passes the same listener object to unregisterListener to stop receiving changes.
     */
    public void registerListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }
    
    public void unregisterListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
    
    public synchronized int getVersionCode() {
        // 0 is returned when no version has been recorded, and needsGuide treats that as needing
        // the guide.
        return preferences.getInt(KEY_VERSION_CODE, 0);
    }
    
    public synchronized void setVersionCode(int version) {
        preferences.edit().putInt(KEY_VERSION_CODE, version).commit();
    }
    
    public synchronized String getVersionName() {
        return preferences.getString(KEY_VERSION_NAME, null);
    }
    
    public synchronized void setVersionName(String versionName) {
        preferences.edit().putString(KEY_VERSION_NAME, versionName).commit();
    }
    
    public synchronized String getVersionDesc() {
        return preferences.getString(KEY_VERSION_DESC, null);
    }
    
    public synchronized void setVersionDesc(String versionDesc) {
        preferences.edit().putString(KEY_VERSION_DESC, versionDesc).commit();
    }
    
    public synchronized boolean isGuided() {
        return preferences.getBoolean(KEY_IS_GUIDED, false);
    }
    
    public synchronized void setGuided(boolean isGuided) {
        preferences.edit().putBoolean(KEY_IS_GUIDED, isGuided).commit();
    }
    
    public synchronized String getVersionDownloadUrl() {
        return preferences.getString(KEY_VERSION_DOWNLOAD_URL, null);
    }
    
    public synchronized void setVersionDownloadUrl(String url) {
        preferences.edit().putString(KEY_VERSION_DOWNLOAD_URL, url).commit();
    }
    
    public synchronized String getPublishTime() {
        return preferences.getString(KEY_PUBLISH_TIME, null);
    }
    
    public synchronized void setPublishTime(String publishTime) {
        preferences.edit().putString(KEY_PUBLISH_TIME, publishTime).commit();
    }
    
    public synchronized boolean isNeedUpgrade() {
        // The need and force upgrade flags are separate keys, and each defaults to false.
        return preferences.getBoolean(KEY_IS_NEED_UPGRADE, false);
    }
    
    public synchronized void setNeedUpgrade(boolean flag) {
        preferences.edit().putBoolean(KEY_IS_NEED_UPGRADE, flag).commit();
    }
    
    public synchronized boolean isForceUpgrade() {
        return preferences.getBoolean(KEY_IS_FORCE_UPGRADE, false);
    }
    
    public synchronized void setForceUpgrade(boolean flag) {
        preferences.edit().putBoolean(KEY_IS_FORCE_UPGRADE, flag).commit();
    }

    public synchronized boolean isLastMaker() {
        return preferences.getBoolean(KEY_IS_LAST_IS_MAKER, false);
    }

    public synchronized void setLastMaker(boolean isMaker) {
        preferences.edit().putBoolean(KEY_IS_LAST_IS_MAKER, isMaker).commit();
    }
    
    public synchronized boolean isFirstCreateScene() {
        // Unlike the other booleans, this defaults to true, so a fresh store or one emptied by
        // clear reports a first scene creation until setFirstCreateScene(false) is called.
        return preferences.getBoolean(KEY_IS_FIRST_CREATE_SCENE, true);
    }
    
    public synchronized void setFirstCreateScene(boolean isFirstCreateScene) {
        preferences.edit().putBoolean(KEY_IS_FIRST_CREATE_SCENE, isFirstCreateScene).commit();
    }
    
    /**
     * 记录版本号和该版本的引导已显示过
     */
    public synchronized void markLatestVersionGuided() {
        // getInstance() is this same object, and the synchronized setters re-enter the lock this
        // method already holds. The literal 3303 must match the one in needsGuide, or the guide
        // would keep showing after being marked.
        AppInfoPrefs.getInstance().setGuided(true);
        AppInfoPrefs.getInstance().setVersionCode(3303);
    }
    
    /**
     * 判断是否需要引导：未记录版本号、记录的版本号低于当前版本或尚未引导过
     */
    public synchronized boolean needsGuide() {
        // The guide is needed when any check holds. A stored 0 gives true, 3302 with guided true
        // gives true, 3303 with guided false gives true, and 3303 with guided true gives false.
        // The == 0 test is already covered by < 3303.
        return AppInfoPrefs.getInstance().getVersionCode() == 0
                || AppInfoPrefs.getInstance().getVersionCode() < 3303
                || !AppInfoPrefs.getInstance().isGuided();
    }
    
}
