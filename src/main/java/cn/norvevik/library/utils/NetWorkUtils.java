/*
 * Reads the active network's state from ConnectivityManager and reduces it to simple answers:
 * available, connected, on Wi-Fi, or a NetworkType string. Every public method goes through
 * getActiveNetworkInfo, so each call reads fresh state and nothing is cached. A missing service or
 * no active network gives false or NetworkType.UNKNOWN.
 */
package cn.norvevik.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.norvevik.liveapp.network.NetworkType;

/**
 * 网络状态的工具函数
 */
public class NetWorkUtils {

    /**
     * Null when the system gives no ConnectivityManager or no network is active; every caller
     * treats null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用的网络
     */
    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        // Available only means the network could be used; it can be true while the network is not
        // yet connected, which isNetworkConnected checks instead.
        return info != null && info.isAvailable();
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkConnected(final Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 同 isNetworkConnected
     */
    public static boolean isConnected(final Context context) {
        return isNetworkConnected(context);
    }

    /**
     * 当前连接的是否为 WIFI
     */
    public static boolean isWifiConnected(final Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        // Checking isConnected first keeps a Wi-Fi network that is still connecting from counting
        // as Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取网络类型，取值见 NetworkType；没有网络或无法识别时为 NetworkType.UNKNOWN
     */
    public static String getNetworkType(final Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected is reported as UNKNOWN, not by its type.
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Connection types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, have no
        // NetworkType value here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        // The mobile subtype picks the generation: for example, NETWORK_TYPE_HSPAP maps to 3G and
        // LTE to 4G, while GPRS gets its own value apart from 2G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkType.GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Subtypes not listed, including TelephonyManager.NETWORK_TYPE_UNKNOWN, fall back to
            // UNKNOWN.
            default:
                return NetworkType.UNKNOWN;
        }
    }
}
