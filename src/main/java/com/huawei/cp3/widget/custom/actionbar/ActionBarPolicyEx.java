package com.huawei.cp3.widget.custom.actionbar;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * Which action bar the device's system offers: from EMUI 3 on the platform action bar holds the
 * tabs and options itself, before it the cp3 layout draws them.
 */
public final class ActionBarPolicyEx {
    /** True when the system reports EMUI 3 or later ("EmotionUI_3.0" and up). */
    public static final boolean isEMUIVersion3 = readEmuiMajorVersion() >= 3;

    private ActionBarPolicyEx() {
    }

    private static int readEmuiMajorVersion() {
        String version = SystemPropertiesEx.get("ro.build.version.emui", "");
        int start = version.indexOf('_') + 1;
        int end = start;
        while (end < version.length() && Character.isDigit(version.charAt(end))) {
            end++;
        }
        return end > start ? Integer.parseInt(version.substring(start, end)) : 0;
    }
}
