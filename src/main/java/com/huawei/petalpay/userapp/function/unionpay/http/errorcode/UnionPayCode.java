package com.huawei.petalpay.userapp.function.unionpay.http.errorcode;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * UnionPay Error Code.
 *
 */
public class UnionPayCode {
    /**
     * verifyCode Invalid, Repeat Get VerifyCode or ReInput VerifyCode.
     *
     * @param code server return code.
     * @param nextOperation server return next operation.
     * @return whether need retry, Repeat Get VerifyCode or ReInput VerifyCode.
     */
    public static boolean isVerifyCodeNeedRetry(String code, String nextOperation) {
        LogPetalPay.info("UnionPayCode",
            "isEqVerifyCode code is " + code + ", nextOperation is " + nextOperation);
        // Retry when the server asks for a new SMS code or the code is one of the listed values;
        // either test alone is enough, and a null value just fails its own test.
        boolean isEqVerifyCode = TextUtils.equals(nextOperation, "GetSmsCode")
            || TextUtils.equals(code, "CST210003")
            || TextUtils.equals(code, "CST210006")
            || TextUtils.equals(code, "CST210007")
            || TextUtils.equals(code, "CST326016")
            || TextUtils.equals(code, "CST326017")
            || "UNP200042".equals(code);

        return isEqVerifyCode;
    }
}
