package com.huawei.nfc.carrera.logic.util;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Reads the result of the guardian (child account) authorization page: on success it carries the
 * guardian's id token under "idToken", as BankCardCaptureActivity and BankCardScanActivity read it.
 */
public final class VerifyTokenUtil {
    public static final String KEY_ID_TOKEN = "idToken";

    private VerifyTokenUtil() {
    }

    /** The id token the authorization page returned, or null when the result holds none. */
    public static String getAuthToken(SafeIntent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(KEY_ID_TOKEN);
    }
}
