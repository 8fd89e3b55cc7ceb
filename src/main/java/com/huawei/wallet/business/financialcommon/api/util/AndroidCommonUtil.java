/*
 * Static device and window helpers that share no state: one picks a device identifier with a
 * fallback, one formats the current location as a signed latitude/longitude pair from
 * LocationUtil, one checks whether the foreground task's top activity is one of a fixed set of
 * payment-code and swipe screens, and one raises the current window to full brightness.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.nfc.carrera.util.LocationUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.Map;

/**
 * Utils of common function
 */
public final class AndroidCommonUtil {
    public static final String TAG = "AndroidCommonUtil";

    /**
     * Get device id
     *
     * @param context Object of Context
     * @return Device id
     */
    public static String getDeviceIdentifier(Context context) {
        // Prefers the IMEI and falls back to PhoneDeviceUtil.getDeviceId only when
        // StringUtil.isEmpty(IMEI, true) reports it empty; the fallback is returned as it comes.
        String IMEI = PhoneDeviceUtil.getImei(context);
        if (!StringUtil.isEmpty(IMEI, true)) {
            return IMEI;
        }
        return PhoneDeviceUtil.getDeviceId(context);
    }

    /**
     * Builds a signed "latitude/longitude" string such as +16.432/+132.454.
     * Returns an empty string when both values are zero.
     *
     * @param context Context
     * @return latitude and longitude information
     */
    public static String getLocationInfo(Context context) {
        String tmpStr;
        double longitude = 0.0D;
        double latitude = 0.0D;
        Map<String, String> map = LocationUtil.getLocation(context);
        tmpStr = map.get("latitude");
        String longitudeStr = map.get("longitude");
        // A value that cannot be parsed resets both coordinates to 0, and the zero check below
        // turns that into an empty result.
        try {
            latitude = Double.parseDouble(tmpStr);
            longitude = Double.parseDouble(longitudeStr);
        } catch (NumberFormatException tmpEx) {
            LogC.warn("AndroidCommonUtil", "getLocationInfo  NumberFormatException", false);
            latitude = 0.0D;
            longitude = 0.0D;
        }

        String locationInfo = "";
        // A point with only one zero coordinate is still formatted; Double.compare treats -0.0 as
        // different from 0.0, so a negative zero gets past this check.
        if ((Double.compare(longitude, 0.0D) == 0) && (Double.compare(latitude, 0.0D) == 0)) {
            return locationInfo;
        }
        // A plus sign is added to any value whose formatted text does not start with a minus, so
        // zero and positive values both read as +.
        tmpStr = MoneyUtil.formatSixDecimals(longitude);
        if (!tmpStr.startsWith("-")) {
            tmpStr = "+" + tmpStr;
        }
        // longitudeStr is reused to hold the formatted longitude because tmpStr is about to be
        // overwritten with the latitude.
        longitudeStr = tmpStr;

        tmpStr = MoneyUtil.formatSixDecimals(latitude);
        if (!tmpStr.startsWith("-")) {
            tmpStr = "+" + tmpStr;
        }
        // Latitude comes before longitude, as in the javadoc example +16.432/+132.454.
        return tmpStr + "/" + longitudeStr;
    }

    public static boolean isPaymentCodeTopActivity(Context context) {
        // "activity" is the Context.ACTIVITY_SERVICE key; a null or different service object gives
        // false.
        if (!(context.getSystemService("activity") instanceof ActivityManager)) {
            return false;
        }
        ActivityManager tmAims = (ActivityManager) context.getSystemService("activity");
        // Only the most recent task is requested, so the loop checks at most one entry.
        List<ActivityManager.RunningTaskInfo> tmRunningTaskInfoList = tmAims.getRunningTasks(1);
        if ((tmRunningTaskInfoList == null) || (tmRunningTaskInfoList.isEmpty())) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo tmRunningTaskInfo : tmRunningTaskInfoList) {
            // Compares the top activity's fully qualified class name with five payment-code and
            // swipe screens; the first match returns true.
            if (TextUtils.equals("com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity",
                    tmRunningTaskInfo.topActivity.getClassName())) {
                return true;
            }
            if (TextUtils.equals("com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity",
                    tmRunningTaskInfo.topActivity.getClassName())) {
                return true;
            }
            if (TextUtils.equals("com.huawei.wallet.nfc.bankcard.paymentcode.ui.UnionPayLoadingActivity",
                    tmRunningTaskInfo.topActivity.getClassName())) {
                return true;
            }
            if (TextUtils.equals("com.huawei.nfc.carrera.ui.swipe.SwipeSubProcessActivity",
                    tmRunningTaskInfo.topActivity.getClassName())) {
                return true;
            }
            if (TextUtils.equals("com.huawei.nfc.carrera.ui.swipe.SwipeActivity",
                    tmRunningTaskInfo.topActivity.getClassName())) {
                return true;
            }
            // Logged for each checked task that matched none of the names.
            LogC.warn("AndroidCommonUtil", "isPaymentCodeTopStack no case", false);
        }

        return false;
    }

    /**
     * Set screen brightness to maximum brightness
     *
     * @param at Activity
     */
    public static void setMaxScreenBrightness(Activity at) {
        WindowManager.LayoutParams mLayoutParams = at.getWindow().getAttributes();
        // 1.0F is the top of the 0 to 1 window brightness range and overrides the system setting
        // for this window only; setAttributes must be called for the changed params to take
        // effect.
        mLayoutParams.screenBrightness = 1.0F;
        at.getWindow().setAttributes(mLayoutParams);
    }
}
