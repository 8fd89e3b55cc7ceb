/*
 * Turns request failures and server results into BaseResp code/description pairs. getFailureResp
 * classifies a raw error message in a fixed order: device connectivity, then an HTTP-status
 * message, then network keywords, else a generic code.
 */
package com.huawei.petalpayomni.checkout.request.base;

import com.huawei.petalpay.ContextHolder2;
import android.text.TextUtils;

import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.Logger2;

import java.util.Locale;

public class ResponseUtil {
    private static final String TAG = "ResponseUtil";

    /**
     * Order matters: with no connectivity the result is 60007 with a fixed description, and str is
     * dropped. With the network up, "Http code is : 503" gives 60008, "connect timed out" gives
     * 60007, and a null or empty str gives 60002.
     */
    public static BaseResp getFailureResp(String str) {
        Logger2.log(TAG, "getFailureResp, errMsg is " + str, false);
        if (!AnalyticsHelper.isNetworkAvailable(ContextHolder2.Holder.INSTANCE.context)) {
            return new BaseResp("60007", "client network error");
        }
        if (!TextUtils.isEmpty(str)) {
            // The prefix matched here is the one RespCallback builds when a response has no body.
            if (str.contains("Http code is : ")) {
                return new BaseResp("60008", str);
            } else if (isNetworkError(str)) {
                return new BaseResp("60007", str);
            }
        }

        return new BaseResp("60002", str);
    }

    private static boolean isNetworkError(String str) {
        // Both sides are upper-cased with Locale.ENGLISH, so matching ignores case and device
        // locale. Substrings count, so "SocketTimeoutException" matches.
        String upperCase = str.toUpperCase(Locale.ENGLISH);
        return upperCase.contains("Canceled".toUpperCase(Locale.ENGLISH)) ||
                upperCase.contains("Timeout".toUpperCase(Locale.ENGLISH)) ||
                upperCase.contains("dns".toUpperCase(Locale.ENGLISH)) ||
                upperCase.contains("connect".toUpperCase(Locale.ENGLISH)) ||
                upperCase.contains("I/O error during system call".toUpperCase(Locale.ENGLISH));
    }

    /**
     * Copies only the code and description into a new object; a null input becomes 60004.
     */
    public static BaseResp createBaseResponse(BaseResp respBean) {
        BaseResp alarmModBaseResp = new BaseResp();
        if (respBean == null) {
            alarmModBaseResp.setResultCode("60004");
            alarmModBaseResp.setResultDesc("baseResponse is null");
        } else {
            alarmModBaseResp.setResultCode(respBean.getResultCode());
            alarmModBaseResp.setResultDesc(respBean.getResultDesc());
        }
        return alarmModBaseResp;
    }

    public static BaseResp createBaseResponse(String str, String str2) {
        BaseResp baseResp = new BaseResp();
        baseResp.setResultCode(str);
        baseResp.setResultDesc(str2);
        return baseResp;
    }
}
