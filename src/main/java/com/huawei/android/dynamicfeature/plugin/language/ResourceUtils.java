package com.huawei.android.dynamicfeature.plugin.language;

/**
 * Whether loading the language splits also refreshes the resources they were added to.
 */
public final class ResourceUtils {
    private static volatile boolean isEnabled = true;

    private ResourceUtils() {
    }

    public static void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public static boolean isEnabled() {
        return isEnabled;
    }
}
