/*
 * Reads screen size, system bar heights and device identifiers. The metric methods use the Context
 * they are given. The identifier, JSON and OpenGL methods use GlobalApplication.getContext(),
 * which must be set up before they run. getDeviceInfoJson combines the MAC address and device id
 * into one JSON string.
 */
package cn.norvevik.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.norvevik.library.GlobalApplication;

import org.json.JSONObject;

/**
 * 关于设备的工具函数
 */
public class DeviceUtils {

    public static final String MAC_KEY = "mac";
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String PLATFORM = "Android";

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(final Context context){
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The value is in pixels.
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(final Context context){
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(final Context context){
        int result = 0;
        // Looks up the framework dimension by name; the result is 0 when the resource does not
        // exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 获取NavigationBar的高度
     */
    public static int getNavigationBarHeight(final Context context){
        int result = 0;
        final Resources res = context.getResources();
        final int resId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A device without this framework flag is treated as having no navigation bar, so the
        // result is 0.
        final boolean hasNavigation = resId > 0 ? res.getBoolean(resId) : false;
        if(hasNavigation){
            final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * 获取设备信息的字符串
     */
    public static String getDeviceInfoJson(){
        String json = null;
        try{
            JSONObject obj = new JSONObject();
            obj.put(MAC_KEY, getMacAddress2());
            obj.put(DEVICE_ID_KEY,getDeviceId2());
            json = obj.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }


    public static String getMacAddress2() {
        final Context context = GlobalApplication.getContext().getApplicationContext();
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Needs the ACCESS_WIFI_STATE permission.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getDeviceId2() {
        final Context context = GlobalApplication.getContext().getApplicationContext();
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission. The fallback chain is telephony id, then
        // ANDROID_ID, then "Unknown", so the result is never null.
        String id = tm.getDeviceId();
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        if (id == null) {
            id = "Unknown";
        }
        return id;
    }

    /**
     * Check whether the device is OpenGL ES 2.0 capable or not
     * @return true if it is.
     */
    public static boolean isOpenGlEs2Supported() {
        final Context context = GlobalApplication.getContext().getApplicationContext();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 is 2.0 and 0x30001 (3.1) also passes.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        return supportsEs2;
    }
}
