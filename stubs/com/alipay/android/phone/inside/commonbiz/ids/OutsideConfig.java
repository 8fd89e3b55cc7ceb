// Stand-in for com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig (the Alipay Inside SDK,
// a payment service that is not rebuilt): configuration given by the host app; none is given here.
package com.alipay.android.phone.inside.commonbiz.ids;

public final class OutsideConfig {
    private OutsideConfig() {
    }

    public static boolean isSeedUpdateEnabled() {
        return false;
    }

    public static String getExternToken() {
        return "";
    }
}
