package com.huawei.wallet.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay authorization: resultStatus ("9000" on success) and, from the result
 * text "k1=v1&k2=v2...", result_code ("200" on success) and auth_code.
 */
public class AuthResultUtil {
    private String resultStatus;

    private String resultCode;

    private String authCode;

    /**
     * With removeBrackets, values lose the quotes or braces that wrap them.
     */
    public AuthResultUtil(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        this.resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            String key = pair.substring(0, equals);
            String value = pair.substring(equals + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            if ("result_code".equals(key)) {
                this.resultCode = value;
            } else if ("auth_code".equals(key)) {
                this.authCode = value;
            }
        }
    }

    private static String strip(String value) {
        String result = value;
        if (result.startsWith("\"") || result.startsWith("{")) {
            result = result.substring(1);
        }
        if (result.endsWith("\"") || result.endsWith("}")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
