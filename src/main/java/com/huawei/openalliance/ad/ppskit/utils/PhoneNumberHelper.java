/*
 * Looks up a device phone number, trying the msim lookup first and the Hw lookup only when that
 * yields an empty string. Each lookup asks slot 0, then slot 1 if the first is empty, and passes
 * the result through normalizeNumber. Any Throwable is logged by class name and turned into "", so
 * callers always get a non-null string, empty when nothing was found.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;

public class PhoneNumberHelper {

    private static final int SIM_SLOT_FIRST = 0;

    private static final int SIM_SLOT_SECOND = 1;

    private static final String TAG = "PNUM";

    /**
     * Regex pattern, escaped because a bare plus is a quantifier; every match is removed, not only
     * a leading one.
     */
    private static final String COUNTRY_CODE_PREFIX = "\\+86";

    private static String getHwNumber() {
        try {
            AdLogger.debug(TAG, "get num, start time:%s", System.currentTimeMillis());
            String num = LayoutUtils.getHwPhoneNumber(SIM_SLOT_FIRST);
            if (StringUtils2.isEmpty(num)) {
                num = LayoutUtils.getHwPhoneNumber(SIM_SLOT_SECOND);
            }
            AdLogger.debug(TAG, "get num, end time:%s", System.currentTimeMillis());
            return normalizeNumber(num);
        } catch (Throwable t) {
            AdLogger.error(TAG, "get hw num err: " + t.getClass().getSimpleName());
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        if (context == null) {
            AdLogger.warn(TAG, "context is null");
            return "";
        }

        // The application context is passed on, not the caller's own context.
        String msimNum = getMsimNumber(context.getApplicationContext());

        return StringUtils2.isEmpty(msimNum) ? getHwNumber() : msimNum;
    }

    /**
     * Trims first, then strips the country prefix and hyphens, so "+8612-34" becomes "1234";
     * spaces inside the number are kept.
     */
    private static String normalizeNumber(String number) {
        if (!StringUtils2.isEmpty(number)) {
            return number.trim().replaceAll(COUNTRY_CODE_PREFIX, "").replaceAll("-", "");
        }
        return "";
    }

    private static String getMsimNumber(Context context) {
        try {
            AdLogger.debug(TAG, "get msim num, start time:%s", System.currentTimeMillis());
            String num = LayoutUtils.getMsimPhoneNumber(context, SIM_SLOT_FIRST);
            if (StringUtils2.isEmpty(num)) {
                num = LayoutUtils.getMsimPhoneNumber(context, SIM_SLOT_SECOND);
            }
            AdLogger.debug(TAG, "get msim num, end time:%s", System.currentTimeMillis());
            return normalizeNumber(num);
        } catch (Throwable t) {
            AdLogger.error(TAG, "get msim num err: " + t.getClass().getSimpleName());
            return "";
        }
    }

}
