/*
 * Decides from a JSON config string whether a feature is enabled for the installed app version and
 * the current device. isSupportHomeGridMore requires an explicit "true" flag, an optional minimum
 * version, and optional membership of the device style code in a comma list. isSupportSearch
 * applies an optional minimum version and a model blacklist, and otherwise defaults to enabled.
 * isSwitchOn delegates to the first check, isSupported to the second. JSON that fails to parse
 * yields false in both.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlUtil {
	public static final String logTag = "ControlUtil";

	/**
	 * The logTag parameter shadows the class field, so the caller's tag is used for most log
	 * lines. Example:
	 * {"supportHomeGridMore":"true","minclientversion":"100","phoneDeviceType":"1,3"} with version
	 * code 120 and style code 3 gives true; style code 2 gives false.
	 */
	public static boolean isSupportHomeGridMore(String logTag, Context context, String json) {
		try {
			JSONObject jsonSp = new JSONObject(json);
			String dicSupportHomeGridMore = jsonSp.optString("supportHomeGridMore");
			String dicMinClientVersion = jsonSp.optString("minclientversion");
			String dicPhoneDeviceType = jsonSp.optString("phoneDeviceType");
			if (TextUtils.isEmpty(dicSupportHomeGridMore)) {
				LogC.info(logTag, "dicSupportHomeGridMore is not confic from dic，default not support");
				return false;
			}

			// The comparison is exact and case-sensitive, so "TRUE" or "1" count as off.
			boolean supportHomeGriendMore = "true".equals(dicSupportHomeGridMore);
			if (!supportHomeGriendMore) {
				LogC.info(logTag, "dicSupportHomeGridMore is false");
				return false;
			}

			int curVerstionCode = PackageUtil.getVersionCode(context);
			LogC.info(logTag, "curVersionCode = " + curVerstionCode + ", dicMinclientversion = "
					+ dicMinClientVersion);

			if (!TextUtils.isEmpty(dicMinClientVersion)) {
				// The check is skipped when no minimum version is configured.
				if (curVerstionCode < StringUtil.parseInt(dicMinClientVersion)) {
					LogC.info("ControlUtil", "curVersionCode < dicMinclientversion");
					return false;
				}
			}

			if (TextUtils.isEmpty(dicPhoneDeviceType)) {
				LogC.info(logTag, "dicPhoneDeviceType is not confic from dic，default support");
				return true;
			}
			String deviceType = String.valueOf(NewMessageCenterUtil.getStyleCode());
			LogC.info(logTag, "deviceType is " + deviceType + ", dicPhoneDeviceType = " + dicPhoneDeviceType);

			// Each entry must equal the style code exactly; entries are not trimmed, so "1, 3"
			// does not match style code 3.
			String[] phoneDeviceTypes = dicPhoneDeviceType.split(",");//用,分割
			for (int i = 0; i < phoneDeviceTypes.length; i++) {
				if (deviceType.equals(phoneDeviceTypes[i])) {
					LogC.info(logTag, "deviceType is OK");
					return true;
				}
			}
			LogC.info(logTag, "deviceType isnot OK");
			return false;
		} catch (JSONException e) {
			LogC.error(logTag, "isSupportPhoneDeviceType() occur JSONException");
		}
		return false;
	}

	/**
	 * Missing keys disable neither check, so "{}" returns true.
	 */
	public static boolean isSupportSearch(Context context, String json) {
		try {
			JSONObject jsonSp = new JSONObject(json);
			String dicMinClientVersion = jsonSp.optString("versionCode");
			String terminalBlackList = jsonSp.optString("terminalBlackList");
			String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();

			int curVerstionCode = PackageUtil.getVersionCode(context);

			if (!TextUtils.isEmpty(dicMinClientVersion)) {
				if (curVerstionCode < StringUtil.parseInt(dicMinClientVersion)) {
					LogC.errorWithFlagRaw("ControlUtil", "curVersionCode < curVersionCode walletVersion.",false);
					return false;
				}
			}
			// The check is a substring test on the whole list text, so any listed name containing
			// the device model also blocks it.
			if(!TextUtils.isEmpty(terminalBlackList) && terminalBlackList.contains(deviceType)){
				LogC.errorWithFlagRaw("ControlUtil", "deviceType is in terminalBlackList",false);
				return false;
			}
		} catch (JSONException e) {
			LogC.errorWithFlagRaw("ControlUtil", "isSupportSearch jsonSp is not json",false);
			return false;
		}
		return true;
	}

	/**
	 * Same result as isSupportHomeGridMore for the same arguments.
	 */
	public static boolean isSwitchOn(String logTag, Context context, String json) { return isSupportHomeGridMore(logTag, context, json); }

	/**
	 * The version and model control of a configured feature (see isSupportSearch).
	 */
	public static boolean isSupported(Context context, String json) { return isSupportSearch(context, json); }
}
