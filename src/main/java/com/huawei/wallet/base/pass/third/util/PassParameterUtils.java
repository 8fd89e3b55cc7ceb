/*
 * Returns a fixed scheme word, a space, and the input's UTF-8 bytes Base64-encoded without line
 * wrapping.
 */
package com.huawei.wallet.base.pass.third.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class PassParameterUtils {
    public static String getAuthorizationToken(String str) throws UnsupportedEncodingException {
        return "HuaweiPassToken " + Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
