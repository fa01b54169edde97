/*
 * Static helpers for an Android app: choosing cache and storage directories with fallbacks from
 * external storage to the internal cache, showing and hiding the soft keyboard, reading device,
 * network and package details, and building an identification string. Most methods ask a Context
 * for a system service and return a plain value. Several instead use
 * LiveAppApplication.getInstance() or GlobalApplication.getContext(), so the application object
 * must exist before they are called. getAppInfoString gathers values from this class and library
 * helpers into the nested AppInfo and renders them with toInfoString. Caught failures turn into
 * defaults such as null, "", "0" or "Unknown".
 */
package cn.norvevik.liveapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.norvevik.library.GlobalApplication;
import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;

import cn.norvevik.liveapp.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * App工具类。
 */
@SuppressLint("NewApi")
public class AppUtil {
	private static final String TAG = "AppUtil";

	/**
	 * Computed once when the class loads and ends with a separator, so callers can append a file
	 * name directly; it is public and not final, so any code may reassign it.
	 */
	public static String NORVEVIK_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "norvevik" + File.separator;

	/**
	 * Returns application cache directory. Cache directory will be created on
	 * SD card <i>("/Android/data/[app_package_name]/cache")</i> if card is
	 * mounted. Else - Android defines cache directory on device's file system.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}.<br />
	 *         <b>NOTE:</b> Can be null in some unpredictable cases (if SD card
	 *         is unmounted and {@link Context#getCacheDir()
	 *         Context.getCacheDir()} returns null).
	 */
	public static File getCacheDirectory(Context context) {
		File appCacheDir = null;
		// External storage is tried only while it reports MEDIA_MOUNTED; otherwise, or if that
		// lookup gives null, the Context's internal cache dir is used, and null is returned only
		// when both fail, after the message is logged.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			appCacheDir = AppUtil.getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			Logger
					.info("",
							"Can't define system cache directory! "
									+ "The app should be re-installed.");
		}
		return appCacheDir;
	}

	/**
	 * Returns file object of appropriate directory on SD card. It creates that
	 * directory if it doesn't exist. If directory is created then in it creates
	 * hidden empty file ".nomedia" to disable media finder scan this directory.
	 * 
	 * @param context
	 *            Application context
	 * @return File
	 */
	private static File getExternalCacheDir(Context context) {
		// Builds <external root>/Android/data/<package name>/cache by hand rather than asking the
		// Context for it.
		File dataDir = new File(new File(
				Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()),
				"cache");
		// The .nomedia marker is written only when the directory is newly created; an existing
		// directory is returned unchanged, and a failed marker write is logged while the directory
		// is still returned.
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				Logger.info("", "Unable to create external cache directory");
				return null;
			}
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Logger
						.info("",
								"Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	/**
	 * 获得存储目录，无法使用时返回应用缓存目录
	 * 
	 * @param context
	 * @param saveDir
	 * @param useSDCard
	 * @return 目录
	 */
	public static File getDiskCacheDir(Context context, String saveDir,
			boolean useSDCard) {

		File savePath = null;

		// 放到sd卡中
		if (useSDCard
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			// 使用sd卡
			savePath = new File(Environment.getExternalStorageDirectory(),
					saveDir);
		}

		// Trace: useSDCard false gives null, so getCacheDir() is used; an existing SD path is
		// returned as is; a missing SD path is returned only if mkdirs() succeeds, else the
		// internal cache dir replaces it.
		if (savePath == null || !savePath.exists()) {
			if (savePath == null || !savePath.mkdirs()) {
				savePath = context.getCacheDir();
			}
		}

		return savePath;
	}

	/**
	 * 为指定view显示输入法
	 * 
	 * @param targetView
	 */
	public static void showSoftInput(View targetView) {
		// Uses the application instance rather than an Activity, and does nothing when isActive()
		// reports that no view is currently served by the input method.
		InputMethodManager imm = (InputMethodManager) LiveAppApplication
				.getInstance().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.showSoftInput(targetView, 0);
		}
	}

	/**
	 * 隐藏指定view的输入法
	 * 
	 * @param targetView
	 */
	public static void hideSoftInput(View targetView) {
		InputMethodManager imm = (InputMethodManager) LiveAppApplication
				.getInstance().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
		}
	}

	/**
	 * 通过activity为指定view显示输入法
	 */
	public static void showSoftInput(Activity activity, View targetView) {
		// Unlike the single-argument overloads, these skip only when the service is null and do
		// not check isActive().
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(targetView, 0);
		}
	}

	/**
	 * 通过activity隐藏指定view的输入法
	 */
	public static void hideSoftInput(Activity activity, View targetView) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The decor view's token identifies the whole window, so the keyboard is hidden
			// whichever view holds focus.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

    /**
     * 通过反射清除InputMethodManager持有的View引用
     * */
    public static void clearInputMethodViews(Context ctx) {
        if (ctx == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // All three field lookups run before any field is touched, so if any one of these
                // private field names is missing, the NoSuchFieldException aborts the method and
                // none of the fields are cleared.
                Field field1 = imm.getClass().getDeclaredField("mCurRootView");
                Field field2 = imm.getClass().getDeclaredField("mServedView");
                Field field3 = imm.getClass().getDeclaredField("mNextServedView");

                if (!field1.isAccessible()) {
                    field1.setAccessible(true);
                }
                // Each field is nulled only if it currently holds a view, which drops the
                // manager's references to views of this context; any reflection error is caught
                // below and only printed.
                if (field1.get(imm) != null) {
                    field1.set(imm, null);
                }

                if (!field2.isAccessible()) {
                    field2.setAccessible(true);
                }
                if (field2.get(imm) != null) {
                    field2.set(imm, null);
                }

                if (!field3.isAccessible()) {
                    field3.setAccessible(true);
                }
                if (field3.get(imm) != null) {
                    field3.set(imm, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

	/**
	 * Local part is letter and digit runs, each optionally followed by one separator character,
	 * then an alphanumeric before "@"; the domain is one or more labels each ending in a dot, then
	 * a top-level part of at least two letters.
	 */
	public static String EMAIL_PATTERN = "^([a-z0-9A-Z]+[-|\\.|_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	/**
	 * Requires exactly 11 digits starting with 13, 15 or 18: "13812345678" is "138" plus eight
	 * digits and matches, while anything starting with 17 does not.
	 */
	public static String PHONE_PATTERN = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";

	/**
	 * 使用正则表达式进行匹配
	 * 
	 * @param pattern
	 *            正则表达式
	 * @param src
	 *            目标字符串
	 * @return 是否匹配
	 */
	public static boolean matchesPattern(String pattern, String src) {
		// The pattern is compiled on every call, and matches() requires the whole string to fit,
		// not just a substring.
		return Pattern.compile(pattern).matcher(src).matches();
	}

	/**
	 * 读取assets中的文件
	 * 
	 * @param context
	 * @param fileName
	 *            文件名包括路径和后缀
	 * @return 文件内容
	 */
	public static String readAssetFile(Context context, String fileName) {
		// Lines are appended without their line breaks, so an asset of "a" and "b" on two lines
		// yields "ab"; on any exception the text read so far is returned, trimmed, possibly empty.
		StringBuilder sb = new StringBuilder("");
		try {
			InputStreamReader isr = new InputStreamReader(context.getAssets()
					.open(fileName));
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString().trim();
	}

	/**
	 * 判断指定包是否已安装
	 * 
	 * @param context
	 * @param packageName
	 * @return 是否已安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Assumes installed and flips to false only on NameNotFoundException; other exceptions
		// propagate to the caller.
		PackageManager packageManager = context.getPackageManager();
		boolean isInstalled = true;
		try {
			packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * 获取屏幕高度(px)
	 * 
	 * @param activity
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {
		// Filled from the default display of the activity's window manager, in raw pixels.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度(px)
	 * 
	 * @param activity
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 复制指定的文字到剪贴板
	 * 
	 * @param context
	 * @param copyContent
	 */
	public static void copyToClipboard(Context context, String copyContent) {
		// Uses the older text ClipboardManager API; the text is trimmed before copying, so a null
		// copyContent throws before anything is copied or the toast shows.
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文字内容放到系统剪贴板里
		cm.setText(copyContent.trim());
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断当前app是否在后台运行
	 * 
	 * @param context
	 * @return 栈顶Activity不属于本应用时返回true
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested, so the answer depends only on which package owns
		// its top activity; an empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 包含mac和device_id的JSON字符串，失败时为null
	 */
	public static String getDeviceInfoJson(Context context) {
		// Any exception while reading the identifiers or building the JSON makes the method return
		// null instead of a partial object.
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("mac", AppUtil.getMacAddress3(context));
			jsonObj.put("device_id", AppUtil.getDeviceId3(context));
			return jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检查并打印应用的内存信息
	 * 
	 * @param tag
	 */
	public static void logMemoryInfo(String tag) {
		// Values are bytes reduced to whole megabytes by integer division, so 268435456 logs as
		// 256M and anything under 1 MB logs as 0M.
		long maxMemory = Runtime.getRuntime().maxMemory();
		long runtimeTotalMemory = Runtime.getRuntime().totalMemory();
		long runtimeFreeMemory = Runtime.getRuntime().freeMemory();
		Log.i(tag, "应用最大可用内存：" + maxMemory / 1024 / 1024 + "M;");
		Log.i(tag, "应用当前获取内存：" + runtimeTotalMemory / 1024 / 1024 + "M;");
		Log.i(tag, "应用当前可用内存：" + runtimeFreeMemory / 1024 / 1024 + "M;");
		ActivityManager am = ((ActivityManager) LiveAppApplication
				.getInstance().getSystemService(
						Context.ACTIVITY_SERVICE));
		int memoryClass = am.getMemoryClass();
		int largeMemoryClass = am.getLargeMemoryClass();
		Log.i(tag, "应用限制内存大小：" + memoryClass);
		Log.i(tag, "应用最大内存大小：" + largeMemoryClass);

	}

	public static String getVersionName(Context context) {
		// Returns "" both when versionName is null or empty and when the lookup throws, since
		// version starts as "" and is only reassigned on success.
		String version = "";

		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			if (version == null || version.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return version;
	}

	/**
	 * 判断是否支持openGLES2.0
	 * 
	 * @return 是否支持
	 */
	public static boolean isOpenGlEs2Supported() {
		final ActivityManager activityManager = (ActivityManager) LiveAppApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0; a device
		// reporting 0x30000 (3.0) also passes.
		return configurationInfo.reqGlEsVersion >= 0x20000;
	}

    public static String getDeviceId3(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is used first; only when it is null is ANDROID_ID read, and
        // "Unknown" is returned if both are null.
        String deviceId = tm.getDeviceId();
        // 没有IMEI时使用ANDROID_ID
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        Logger.debug("当前设备IMEI码: " + deviceId);
        return deviceId == null ? "Unknown" : deviceId;
    }

    public static String getMacAddress3(Context context) {
        WifiManager wm = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
        // The colons are stripped from the address so it becomes the bare hex digits; a null
        // address becomes "" in the result but "null" in the log.
        String mac = wm.getConnectionInfo().getMacAddress();
        Logger.debug("当前mac地址: " + (mac==null?"null":mac));
        return mac==null?"":mac.replace(":", "");
    }

    /**
     * Return App Version
     */
    public static String getAppVersion() {
        // "0" survives only when NameNotFoundException is thrown; a null versionName from a
        // successful lookup is returned as null.
        String appVersion = "0";
        try {
            Context context = LiveAppApplication.getInstance();
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.error("getAppVersion", e);
        }
        return appVersion;
    }

    /**
     * 是否有挂载的sd卡可用
     * */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 是否支持拍照
     */
    public static boolean hasCameraFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 获取手机IP地址，wifi未开启时会先开启wifi
     * @param context
     * @return IP地址字符串
     */
    public static String getIpAddress3(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on when it is off, and the address is then read right away from the
        // current connection info.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ip = intToIpString(ipAddress);
        return ip;
    }
    private static String intToIpString(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public static boolean checkDeviceCompatibility() {
        // Build.hasSmartBar is looked up and called as a static method by reflection: if it exists
        // and returns true on DEVICE "mx4", the result is false; if it is absent, only DEVICE
        // "mx2", "mx" or "m9" stay true; if it exists and returns false, the result stays true.
        boolean compatibly = true;

        try {
            // get a Class object
            Class c = Class.forName("android.os.Build");
            Method m = c.getMethod("hasSmartBar");

            boolean hasSmartBar = (Boolean)m.invoke(null);

            // Check for device with Meizu's open API smart bar
            if (hasSmartBar && Build.DEVICE.equals("mx4")) {
                compatibly = false;
            }
        } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException e) {
            // Calls to the smart bar API fail on other devices; only mx2, mx and m9 stay compatible
            if (!Build.DEVICE.equals("mx2") && !Build.DEVICE.equals("mx") && !Build.DEVICE.equals("m9")) {
                compatibly = false;
            }
        }

        return compatibly;
    }
    public static boolean isDeviceCompatible() {

        // Delegates without caching, so the reflection check runs again on every call.
        boolean DEVICE_COMPATIBLE = checkDeviceCompatibility();

        return DEVICE_COMPATIBLE;
    }

    public static String getAppInfoString(boolean longPage) {
        // Fills AppInfo from library device helpers, this class's version and channel lookups, and
        // Build fields; longWebPage keeps its default 0 unless longPage is true.
        Context context = GlobalApplication.getContext().getApplicationContext();

        AppInfo info = new AppInfo();

        info.deviceId = DeviceUtils.getDeviceId2();
        info.macId = DeviceUtils.getMacAddress2();
        info.appVer = AppUtil.getAppVersion();

        info.os = "Android"; // Android
        info.osVer = Build.VERSION.RELEASE;
        info.model = Build.MODEL; // 设备型号

        info.nw = NetWorkUtils.getNetworkType(context);

        info.channel = getUmengChannel();

        if (longPage) {
            info.longWebPage = AppInfo.IS_LONG_WEB_PAGE_Y;
        }

        String appInfo = info.toInfoString();
        return appInfo;
    }

    /**
     * 读取AndroidManifest中UMENG_CHANNEL的渠道名，读取不到时返回"Unknown"
     *
     */
    public static String getUmengChannel() {
        // Returns the manifest meta-data value under UMENG_CHANNEL as text; a missing
        // ApplicationInfo, meta-data bundle or key, or any exception, falls through to "Unknown".
        try {
            Context context = GlobalApplication.getContext().getApplicationContext();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    Object channelObj = bundle.get("UMENG_CHANNEL");
                    if (channelObj != null) {
                        String channel = channelObj.toString();
                        if (channel != null) {
                            return channel;
                        } else {
                            Log.w(TAG, "Could not read UMENG_CHANNEL meta-data from AndroidManifest.xml.");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not read UMENG_CHANNEL meta-data from AndroidManifest.xml.");
            e.printStackTrace();
        }
        return "Unknown";
    }

    /**
     * Plain holder filled field by field by getAppInfoString, which as the enclosing class can
     * write these private fields directly; the two constants are the values stored in longWebPage.
     */
    public static class AppInfo implements Serializable {
        public static final int IS_LONG_WEB_PAGE_Y = 1;
        public static final int IS_LONG_WEB_PAGE_N = 0;

        /**
         * 设备id
         */
        private String deviceId;

        /**
         * Mac地址
         */
        private String macId;

        /**
         * 版本号
         */
        private String appVer;
        /**
         * 操作系统
         */
        private String os;
        /**
         * 操作系统版本
         */
        private String osVer;
        /**
         * 设备型号
         */
        private String model;

        /**
         * 网络状态
         */
        private String nw;

        /**
         * 渠道
         */
        private String channel;

        /**
         * 是否是长页面; 0:false; 1:true
         */
        private int longWebPage;

        public String toInfoString() {
            // Produces a single line such as
            // "appVer/1.0(deviceId:X;macId=Y;os=Android;...;liveapp_longpage=1;)", where deviceId
            // alone uses a colon and every other key uses "=".
            return "appVer/" + appVer +
                    "(deviceId:" + deviceId +
                    ";macId=" + macId +
                    ";os=" + os +
                    ";osVer=" + osVer +
                    ";model=" + model +
                    ";nw=" + nw +
                    ";channel=" + channel +
                    ";liveapp_longpage=" + longWebPage +
                    ";)";
        }

        @Override
        public String toString() {
            // Separate from toInfoString: this form prefixes "LiveAppInfo{" and joins fields with
            // ", " for logging.
            final StringBuilder sb = new StringBuilder("LiveAppInfo{");
            sb.append("deviceId=").append(deviceId).append('\'');
            sb.append(", macId=").append(macId).append('\'');
            sb.append(", appVer=").append(appVer).append('\'');
            sb.append(", os=").append(os).append('\'');
            sb.append(", osVer=").append(osVer).append('\'');
            sb.append(", model=").append(model).append('\'');
            sb.append(", nw=").append(nw).append('\'');
            sb.append(", channel=").append(channel).append('\'');
            sb.append(", liveapp_longpage=").append(longWebPage).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
