// Stand-in for the system's BuildEx, answered as a plain device: no EMUI (version 0, empty version
// name), no device UDID, the Android OS brand.
package com.huawei.android.os;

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
        public static final int EMUI_SDK_INT = 0;

        private VERSION() {
        }
    }
}
