/*
 * Splits a scanned QR-code URL into its path segments and checks that there are at least three.
 * getStrGroup cuts at ":", drops the two characters after the scheme, and splits the rest at "/".
 * isUrlFormatOk accepts a result only if that yields three or more segments.
 */
package com.huawei.wallet.pass.scanqrcodesdk;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 二维码扫码信息辅助类
 * 
 *
 */

public class QrcodeUrlHelper {

	private static final String TAG = QrcodeUrlHelper.class.getSimpleName();

	public static String[] getStrGroup(String qrcodeResult) {
		String[] strGroup = null;

		if (TextUtils.isEmpty(qrcodeResult)) {
			LogC.e(TAG, "QrcodeUrlHelper getStrGroup scanQrcodeResult is null.", false);
			return strGroup;
		}

		String[] urlGroup = null;

		// Without a colon there is no scheme, so urlGroup stays null and the method returns null.
		if (qrcodeResult.indexOf(":") != -1) {
			urlGroup = qrcodeResult.split(":");
		}
		LogC.i(TAG,
				"QrcodeUrlHelper getStrGroup: "
						+ ((urlGroup == null) ? "qrcodeUrl is null." : "qrcodeUrl is not null."), false);

		String temp = null;
		// skip the "//" that follows the scheme
		if ((urlGroup != null) && (urlGroup.length >= 2) && (urlGroup[1].length() >= 2)) {
			temp = urlGroup[1].substring(2);
		}
		if (!TextUtils.isEmpty(temp)) {
			if (temp.indexOf("/") != -1) {
				// String.split drops trailing empty strings, so "host/a/" yields two segments, not
				// three.
				strGroup = temp.split("/");
			}
		}
		return strGroup;
	}

	public static boolean isUrlFormatOk(String qrcodeResult) {
		boolean isOk = false;

		if (TextUtils.isEmpty(qrcodeResult)) {
			LogC.d(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult is null.", false);
			return isOk;
		}

		// Null means no scheme, no remainder, or no "/" after the host; each of these counts as a
		// bad format.
		String[] result = getStrGroup(qrcodeResult);
		if (result == null) {
			LogC.i(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format false.", false);
			return isOk;
		}

		if (result.length < 3) {
			LogC.i(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format false.", false);
		} else {
			isOk = true;
			LogC.i(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format true.", false);
		}

		return isOk;
	}

}
