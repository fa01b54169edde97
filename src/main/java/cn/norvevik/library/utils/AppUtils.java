/*
 * Static helpers about the app and the device: package and version lookups, a foreground check,
 * the camera feature, the Wi‑Fi IP, channel meta-data, a device-feature probe and a summary string
 * of app and device info. Several of them reach a Context through GlobalApplication.getContext(),
 * so they depend on the Application's onCreate having run; others take a Context argument.
 * getAppInfoString gathers values from these helpers and from DeviceUtils and NetWorkUtils into an
 * AppInfo, then renders it with toInfoString.
 */
package cn.norvevik.library.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import cn.norvevik.library.GlobalApplication;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();

	/*
	 * 判断包是否已经安装
	 */
	public static boolean isPackageInstalled(final String packagename) {
		PackageManager pm = GlobalApplication.getContext().getApplicationContext().getPackageManager();
		try {
			// The result hangs only on whether the lookup throws NameNotFoundException; the
			// returned PackageInfo is discarded.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 判断app是否在后台
	 */
	public static boolean isAppInBackground() {
		//返回这个应用的上下文,全局变量
		Context context = GlobalApplication.getContext().getApplicationContext();
		//ActivityManager是activity的管家，通过这个对象能对Activity进行操作。
		//包括下面的RunningTaskInfo也是
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//获取一个正在运行的任务列表。参数表示最多返回任务数。系统可能会返回小于这里所请求的任务数。
		List<ActivityManager.RunningTaskInfo> taskListInfo = activityManager.getRunningTasks(1);
		// An empty task list counts as foreground and returns false.
		if (!taskListInfo.isEmpty()) {
			//相当于取出taskListInfo里面的第一个
			ComponentName topActivity = taskListInfo.get(0).topActivity;
			//如果是不是此appicon在最顶端的Activity
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				// The app counts as in the background when another package owns the top activity.
				return true;
			}
		}
		return false;
	}

	public static void printMemoryInfo(String tag) {
		//最大分配内存
		long maxMemory = Runtime.getRuntime().maxMemory();
		//总内存
		long totalMemory = Runtime.getRuntime().totalMemory();
		//剩余内存
		long freeMemory = Runtime.getRuntime().freeMemory();

		ActivityManager activityManager = (ActivityManager) GlobalApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Both memory classes are per-app heap limits in megabytes; the large one applies to apps
		// that request a large heap.
		int memoryClass = activityManager.getMemoryClass();
		int largeMemoryClass = activityManager.getLargeMemoryClass();
	}

	/**
	 * 获取应用版本名称
	 */
	public static String getVersionName(Context context) {
		// The empty string is returned when the lookup fails or the version name is null or empty.
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (info.versionName != null && info.versionName.length() > 0) {
				versionName = info.versionName;
			}
		} catch (Exception e) {
			// 获取版本信息失败
			Log.e(TAG, e.getMessage());
		}
		return versionName;
	}

	/**
	 * 获取应用版本名称
	 */
	public static String getAppVersionName() {
		// Unlike getVersionName, this defaults to "0", catches only NameNotFoundException and
		// returns versionName as it is, null included.
		String versionName = "0";
		// 获取packagemanager的实例
		try {
			Context context = GlobalApplication.getContext();
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 判断是否有摄像头的功能
	 */
	public static boolean hasCameraFeature(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * 获取wifi的IP
	 */
	public static String getIpAddress2(Context context) {
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(!wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(true);
		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The IPv4 address comes packed into an int with the first octet in the lowest byte.
		int ipAddress = wifiInfo.getIpAddress();

		return formatIpAddress(ipAddress);
	}

	/**
	 * 格式化IP地址
	 */
	private static String formatIpAddress(int ipAddress) {
		// Bytes are read from low to high, so 0x0101A8C0 gives 192.168.1.1. Each & 0xFF also drops
		// the sign bits that the arithmetic shift carries in.
		return (ipAddress & 0xFF) + "." +
				((ipAddress >> 8) & 0xFF) + "." +
				((ipAddress >> 16) & 0xFF) + "." +
				(ipAddress >> 24 & 0xFF);
	}

	/**
	 * Serializable holder for client info; getAppInfoString fills it by setting the private fields
	 * directly from the enclosing class.
	 */
	public static class AppInfo implements Serializable {

		private String deviceId; //唯一ID
		private String macId;
		private String appVer;//APP版本号
		private String os;
		private String osVer;//OS系统版本
		private String model;//设备版本
		private String nw;//网络类型
		private String channel; //渠道id
		/**
		 * getAppInfoString never sets this field, so it renders as 0 there.
		 */
		private int longWebPage = 0;

		public String toInfoString() {
			StringBuilder _infoStr = new StringBuilder();
			// The output looks like
			// appVer/<ver>(deviceId:<id>;macId=<mac>;...;liveapp_longpage=<n>;), with any null
			// field printed as "null".
			_infoStr.append("appVer/")
					.append(appVer)
					.append("(deviceId:")
					.append(deviceId)
					.append(";macId=")
					.append(macId)
					.append(";os=")
					.append(os)
					.append(";osVer=")
					.append(osVer)
					.append(";model=")
					.append(model)
					.append(";nw=")
					.append(nw)
					.append(";channel=")
					.append(channel)
					.append(";liveapp_longpage=")
					.append(longWebPage)
					.append(";)");
			return _infoStr.toString();
		}

		@Override
		public String toString() {
			return "LiveAppInfo{" +
					"deviceId=" + deviceId + '\'' +
					", macId=" + macId + '\'' +
					", appVer=" + appVer + '\'' +
					", os=" + os + '\'' +
					", osVer=" + osVer + '\'' +
					", model=" + model + '\'' +
					", nw=" + nw + '\'' +
					", channel=" + channel +"'" +
					", liveapp_longpage=" + longWebPage + '\'' +
					'}';
		}
	}

	public static String getAppInfoString() {
		Context context = GlobalApplication.getContext().getApplicationContext();
		AppInfo appInfo = new AppInfo();
		appInfo.deviceId = DeviceUtils.getDeviceId2();
		appInfo.macId =DeviceUtils.getMacAddress2();
		appInfo.appVer = AppUtils.getAppVersionName();
		appInfo.os = "Android";
		appInfo.osVer = Build.VERSION.RELEASE;
		appInfo.model = Build.MODEL;
		appInfo.nw = NetWorkUtils.getNetworkType(context);
		// Falls back to "Unknown" when the channel meta-data cannot be read.
		appInfo.channel = getUmengChannel();
		return appInfo.toInfoString();

	}

	/**
	 * 获取渠道
	 */
	public static String getUmengChannel() {
		try {
			Context context = GlobalApplication.getContext().getApplicationContext();
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// The value comes from the application meta-data in the manifest; whatever its
				// type, its string form is returned.
				Object channel = appInfo.metaData.get("UMENG_CHANNEL");
				if (channel != null) {
					String value = channel.toString();
					if (value != null) {
						return value;
					}else{
						Log.w(TAG, "Could not read UMENG_CHANNEL meta-data from AndroidManifest.xml.");
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "Could not read UMENG_CHANNEL meta-data from AndroidManifest.xml.");
			e.printStackTrace();
		}
		// Reached when the meta-data bundle or key is absent, or when the lookup throws.
		return "Unknown";
	}

	/**
	 * 判断是否有smartbar
	 */
	public static boolean hasSmartBar() {
		boolean has_smart_bar_flag = false;
		try {
			// 反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");

			// The method is static, so invoke takes a null receiver.
			has_smart_bar_flag =  (Boolean)method.invoke(null);
			return has_smart_bar_flag;

		} catch (Exception e) {

			// 反射失败则使用另一种方案，读取设备版本型号。
			if (Build.DEVICE.equals("mx2")) {
				return true;

			} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
				return true;

			} else {
				return false;
			}

		}
	}
}
