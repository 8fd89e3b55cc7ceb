// Stand-in for com.alipay.android.phone.inside.commonbiz.ids.StaticConfig (the Alipay Inside SDK, a
// payment service that is not rebuilt): the static configuration of the SDK; it runs in no host
// here, so every switch keeps its default.
package com.alipay.android.phone.inside.commonbiz.ids;

public final class StaticConfig {
    private StaticConfig() {
    }

    public static boolean isInsideApp() {
        return false;
    }

    public static boolean getBooleanConfig(String name, boolean defaultValue) {
        return defaultValue;
    }

    public static InsideChannel getInsideChannel() {
        return null;
    }
}
