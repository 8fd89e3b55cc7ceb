// Stand-in for com.alipay.android.phone.inside.barcode.util.UserIdUtil (the Alipay Inside SDK, a
// payment service that is not rebuilt): checks that a request is for the account whose codes are
// authorised; no account is authorised here.
package com.alipay.android.phone.inside.barcode.util;

import org.json.JSONObject;

public final class UserIdUtil {
    private UserIdUtil() {
    }

    public static boolean checkUserId(JSONObject request) {
        return false;
    }
}
