// Stand-in for the system's BuildEx: the device's EMUI API level, read from the system property a
// phone has it under (ro.build.hw_emui_api_level, 0 where there is none); otherwise a plain device:
// an empty version name, no device UDID, the Android OS brand.
package com.huawei.android.os;

import android.os.SystemProperties;

public final class BuildEx {
    public static final String EMUI_VERSION = "";

    private BuildEx() {
    }

    public static String getOsBrand() {
        return "android";
    }

    public static String getUDID() {
        return "";
    }

    public static final class VERSION {
        public static final int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);

        private VERSION() {
        }
    }
}
