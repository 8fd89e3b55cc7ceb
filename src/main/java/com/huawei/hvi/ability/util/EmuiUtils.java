package com.huawei.hvi.ability.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The EMUI version of the device: its name from ro.build.version.emui (e.g. "EmotionUI_10.0.0")
 * and its API level from ro.build.hw_emui_api_level (0 when absent).
 */
public final class EmuiUtils {
    private static final Pattern EMUI_NAME = Pattern.compile("EmotionUI_(\\d+)");

    private EmuiUtils() {
    }

    public static boolean isEMUI10xorHigher() {
        Matcher matcher = EMUI_NAME.matcher(SystemPropertiesInvoke.getString("ro.build.version.emui", ""));
        return matcher.find() && Integer.parseInt(matcher.group(1)) >= 10;
    }

    /** The EMUI API level. */
    public static final class VERSION {
        public static final int EMUI_SDK_INT = parseLevel(SystemPropertiesInvoke.getString("ro.build.hw_emui_api_level", "0"));

        private VERSION() {
        }

        private static int parseLevel(String level) {
            try {
                return Integer.parseInt(level.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
