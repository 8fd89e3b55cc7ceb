/*
 * Reads one decimal digit from a switch string. The string is split on '-' into rules, one rule is
 * picked by position, and the character at the given index of that rule is parsed; any failure
 * gives null instead of an exception.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;

public abstract class SwitchUtil {

    private static final String TAG = "SwitchUtil";

    public static Integer getSwitchValue(String switchStr, int index) {
        // Always reads the first rule, so "12-34" with index 1 gives 2.
        return getSwitchValueAt(switchStr, index, 0);
    }

    // The switch string holds rules separated by '-'; picks the rule and reads its digit at index
    public static Integer getSwitchValueAt(String switchStr, int index, int rule) {
        if (TextUtils.isEmpty(switchStr) || rule < 0) {
            return null;
        }
        String[] switchRules = switchStr.split("-");
        // Example: "12-34" splits into two rules, so rule 2 or higher gives null.
        if (switchRules.length < rule + 1) {
            return null;
        }
        return parseSwitchDigit(switchRules[rule], index);
    }

    private static Integer parseSwitchDigit(String switchStr, int index) {
        if (TextUtils.isEmpty(switchStr) || switchStr.length() <= index) {
            return null;
        }
        try {
            // Only one character is parsed, so a non-null result is always 0 to 9.
            return Integer.parseInt(switchStr.substring(index, index + 1));
        } catch (RuntimeException e) {
            AdLogger.warn(TAG, "getSwh " + e.getClass().getSimpleName());
        } catch (Exception e) {
            AdLogger.warn(TAG, "getSwh " + e.getClass().getSimpleName());
        }
        return null;
    }
}
