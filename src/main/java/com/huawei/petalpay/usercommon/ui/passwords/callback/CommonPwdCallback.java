/*
 * Groups the callbacks used by the password screens: one for each asynchronous result (transaction
 * key, SMS code check, payment password check), and one that reports how a password prompt ended.
 * That prompt can end with a typed password and its transaction key, a face-liveness token, a
 * switch of verification type, a forgot-password request for a password type, or a cancel.
 */
package com.huawei.petalpay.usercommon.ui.passwords.callback;

import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyPayPwdResp;

/**
 * Common Pwd Method Callback
 *
 *
 */

public interface CommonPwdCallback {

    interface GetTranskeyCallback {
        void genTranskey(GenTransKeyResp resp);
    }

    interface VerifySmsCodeCallback {
        void verifySmsCode(SmsCodeCheckResp resp);
    }

    interface VerifyPayPwdCallback {
        void verifyPayPwd(VerifyPayPwdResp response);
    }

    interface FinishPwdCallback {

        void finishInputPwd(String mPwd, String mTransKey);

        void finishFaceLive(String verifyToken);

        void switchVerifyType();

        void forgetPwd(int pwdType);

        void cancel();

    }

}
