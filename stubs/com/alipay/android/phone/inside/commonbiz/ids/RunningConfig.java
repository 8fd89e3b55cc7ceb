// Stand-in for com.alipay.android.phone.inside.commonbiz.ids.RunningConfig (the Alipay Inside SDK,
// a payment service that is not rebuilt): the running state: the Alipay user and the extra request
// parameters; no user is signed in here.
package com.alipay.android.phone.inside.commonbiz.ids;

import java.util.Collections;
import java.util.Map;

public final class RunningConfig {
    private RunningConfig() {
    }

    public static String getUserId() {
        return null;
    }

    public static Map<String, String> getExtraParams() {
        return Collections.emptyMap();
    }
}
