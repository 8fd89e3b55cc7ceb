/*
 * Accessibility helpers for views and screen readers. They adjust content descriptions so the
 * token eID is read letter by letter, and they space out the digits of numbers that start with NO.
 * for speech. They also detect from system secure settings whether a screen reader is active. The
 * trailing methods are thin aliases that forward to these helpers.
 */
package com.huawei.wallet.customview.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.ActivityManagerExUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.SettingsExSecureReflectUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public class AccessibilityUtil {
    public static final String TAG = "AccessibilityUtil";

    public static void setAccessibleDescription(View view, String description) {
        // The view changes only when the description contains eID. Any other description,
        // including a null or empty one, leaves the current content description untouched.
        // Example: "eID card" becomes "e I D card".
        if (view != null && !TextUtils.isEmpty(description) && description.contains("eID")) {
            view.setContentDescription(description.replaceAll("eID", "e I D"));
        }
    }

    public static boolean isScreenReaderEnabled(Context context) {
        boolean screenReader = false;
        if (context == null) {
            return false;
        }
        // Global accessibility must be switched on (value 1) before the enabled-services list is
        // read; a missing setting counts as 0.
        if (Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled", 0) != 1) {
            return false;
        }
        String settingValue = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (settingValue == null) {
            return false;
        }
        // Both the full package/class form and the short form, in which the package prefix of the
        // class becomes a dot, are searched for in the services list.
        ComponentName excepted = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService");
        ComponentName exceptedEx = new ComponentName("com.bjbyhd.screenreader_huawei", "com.bjbyhd.screenreader_huawei.ScreenReaderService");
        boolean isTalkBackEnable = settingValue.contains(excepted.flattenToString());
        boolean isScreenReaderActionEnable = settingValue.contains(exceptedEx.flattenToString());
        boolean isTalkBackShortActionEnable = settingValue.contains(excepted.flattenToShortString());
        boolean isScreenReaderShortActionEnable = settingValue.contains(exceptedEx.flattenToShortString());
        // When PhoneDeviceUtil.isOtherPhone is true, the result is only whether the full TalkBack
        // name is listed. Otherwise the result is replaced by screenReader. Below API 21, any of
        // the four matches counts. On later versions, the secure setting for the current user must
        // equal 1, and a SecurityException leaves the result false.
        if (!PhoneDeviceUtil.isOtherPhone()) {
            if (RomVersionUtil.isRomBelowApi21()) {
                if (isTalkBackEnable || isScreenReaderActionEnable || isTalkBackShortActionEnable || isScreenReaderShortActionEnable) {
                    screenReader = true;
                }
            } else {
                try {
                    if (SettingsExSecureReflectUtil.getIntForUser(context.getContentResolver(), "accessibility_screenreader_enabled", 0, ActivityManagerExUtil.currentUserId()) == 1) {
                        screenReader = true;
                    }
                } catch (SecurityException e) {
                    LogC.errorWithFlagRaw(TAG, "isScreenReaderEnable getIntForUser SecurityException", false);
                }
            }
            isTalkBackEnable = screenReader;
        }
        LogC.debugWithFlag(TAG, "isScreenReaderEnable = " + isTalkBackEnable, false);
        return isTalkBackEnable;
    }

    public static String formatForSpeech(String text) {
        String strUpperEnTxt;
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String strUpperTxt = text.toUpperCase(Locale.ENGLISH);
        StringBuilder sb = new StringBuilder();
        // Example: "No.1234" gives "NO. 1 2 3 4 ", with a trailing space and an uppercase NO.
        // whatever the input case. Only the part between the first and second dots is spelled out,
        // so "No.12.34" gives "NO. 1 2 ". Input with nothing after the dot, such as "NO.", is
        // returned as is.
        if (strUpperTxt.startsWith("NO.")) {
            sb.append("NO.");
            sb.append(" ");
            String[] strArray = text.split("\\.");
            if (strArray.length > 1 && !TextUtils.isEmpty(strArray[1])) {
                if (strArray[1].length() > 0) {
                    for (char textItem : strArray[1].toCharArray()) {
                        sb.append(textItem);
                        sb.append(" ");
                    }
                    strUpperEnTxt = sb.toString();
                    return strUpperEnTxt;
                }
            }
        }
        strUpperEnTxt = text;
        return strUpperEnTxt;
    }

    public static void setContentDescription(View view, String description) {
        setAccessibleDescription(view, description);
    }

    // Other names callers use for the members above.
    public static String getNumberDescription(String text) {
        return formatForSpeech(text);
    }

    public static String getCardNumberDescription(String text) {
        return formatForSpeech(text);
    }

    public static void setAccessibilityText(View view, String description) {
        setAccessibleDescription(view, description);
    }

    public static boolean isScreenReaderOn(Context context) {
        return isScreenReaderEnabled(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return isScreenReaderEnabled(context);
    }
}
