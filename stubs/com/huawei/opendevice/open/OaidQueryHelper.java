package com.huawei.opendevice.open;

import android.content.Context;
import android.util.Pair;

/**
 * Reads the open anonymous device id (OAID) and the user's limit-tracking choice. The OAID service
 * is not part of this build: a query fails with OaidException; the limit-tracking choice is kept
 * in the app's preferences.
 */
public final class OaidQueryHelper {
    private static final String PREFS = "oaid_settings";

    private static final String KEY_LIMIT_TRACKING = "limit_tracking";

    private OaidQueryHelper() {
    }

    public static Pair<String, Boolean> queryOaid(Context context, String packageName) throws OaidException {
        throw new OaidException("OAID service not available");
    }

    public static Pair<String, Boolean> queryOaidAndTrackLimit(Context context, String packageName)
        throws OaidException {
        return queryOaid(context, packageName);
    }

    public static void setLimitTracking(Context context, boolean isLimitTracking) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_LIMIT_TRACKING, isLimitTracking).apply();
    }
}
