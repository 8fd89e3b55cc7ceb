/*
 * Collects device and app facts for statistic payloads through static getters. The Android ID,
 * package name and version code are cached in static fields after the first lookup. Screen size
 * and resolution are filled only by scrMeasure, so getResolution, getScrWidth and getScrHeight
 * return null or zero until an Activity has been measured.
 */
package ehoo.jfb.jhf.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.constant.EnterType;

public class SystemData {

	private static final String TAG = "SystemData";
	
	private static String android_id = null;
	private static String versionName;// 应用版本名
	private static int versionCode = 0;// 版本号
	private static String packageName;
	
	private static int scrWidth = 0;
	private static int scrHeight = 0;
	private static String strResolution;

	/**
	 * Cached on the first call; later calls return the stored value whatever context they pass.
	 */
	public static String getAndroidId(Context context) {
		if (null == android_id) {
			android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return android_id;
	}

	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;

	}

	public static String getEntype() {
		return EnterType.getEnterType();
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Returns "Wifi", "3G" or "2G". "2G" is the fallback when there is no active or available
	 * network, and for any non-Wi-Fi network whose extra info is not 3gnet or 3gwap. Example: a
	 * mobile network with extra info "3GWAP" matches, ignoring case, and gives "3G".
	 */
	public static String getNetType(Context context) {
		String netType = "2G";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return netType;
		}
		String type = networkInfo.getTypeName();
		if (type != null) {
			if (type.equalsIgnoreCase("wifi")) {
				return "Wifi";
			}
			String mNetworkTypeName = networkInfo.getExtraInfo();
			if (mNetworkTypeName != null) {
				if (mNetworkTypeName.equalsIgnoreCase("3gnet")
						|| mNetworkTypeName.equalsIgnoreCase("3gwap")) {
					netType = "3G";
				}
			}
		}
		return netType;
	}

	/**
	 * If initAppVersionAndPackname fails, packageName stays null, so every call repeats the
	 * lookup.
	 */
	public static String getPackageName(Context context) {
		if (null == packageName) {
			initAppVersionAndPackname(context);
		}
		return packageName;
	}

	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	public static String getResolution() {
		return strResolution;
	}

	public static int getScrHeight() {
		return scrHeight;
	}

	public static int getScrWidth() {
		return scrWidth;
	}

	public static String getSdkVersion() {
		return android.os.Build.VERSION.SDK;
	}

	public static String getStype() {
		return "sdk";
	}

	/**
	 * Example: when logged out, uid is empty and the result is "||" followed by the MAC address.
	 * When logged in, the sid appears twice, each copy followed by "|".
	 */
	public static String getUID(Context context) {
		String uid = "";
		if (AccountInfo.getLoginState()) {
			uid = AccountInfo.getSidNoDes(context);
		}
		return uid + "|" + uid + "|" + getLocalMacAddress(context);
	}

	public static String getVersion(Context context) {
	    return "3.0.5";
	}

	/**
	 * Zero marks the cache as unset, so an app whose versionCode is really 0 repeats the lookup on
	 * every call.
	 */
	public static int getVersionCode(Context context) {
		if (versionCode == 0) {
			initAppVersionAndPackname(context);
		}
		return versionCode;
	}

	/**
	 * Any exception is swallowed and leaves the fields as they were. A null or empty versionName
	 * or packageName is stored as "".
	 */
	public static void initAppVersionAndPackname(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
			if (null == versionName || versionName.length() <= 0) {
				versionName = "";
			}
			versionCode = info.versionCode;
			packageName = info.packageName;
			if (null == packageName || packageName.length() <= 0) {
				packageName = "";
			}
		} catch (Exception e) {
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void scrMeasure(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		scrWidth = dm.widthPixels;
		scrHeight = dm.heightPixels;
		// Example: a 720 by 1280 pixel display gives "720*1280".
		strResolution = scrWidth + "*" + scrHeight;
		return;
	}

}
