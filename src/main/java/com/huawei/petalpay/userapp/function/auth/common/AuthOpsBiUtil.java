/*
 * Sends auth outcomes to DevOpsBiUtil under one fixed manager name. Success and failure use
 * separate event names, and a failure also carries its message.
 */
package com.huawei.petalpay.userapp.function.auth.common;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

public class AuthOpsBiUtil {
    public static void reportSuccess(String resultCode) {
        DevOpsBiUtil.reportSuccess("PetalPay_Auth_manager", "PetalPay_Auth_SUCCESS", resultCode);
    }

    public static void reportFail(String resultCode, String resultMsg) {
        DevOpsBiUtil.reportFail("PetalPay_Auth_manager", "PetalPay_Auth_FAIL", resultCode, resultMsg);
    }
}
