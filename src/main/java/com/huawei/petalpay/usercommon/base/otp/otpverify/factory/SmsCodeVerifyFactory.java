/*
 * Maps an SMS-code type to the SmsVerifyInterface that sends the request for it. Login ("1") gets
 * a LoginSmsVerifyCodeRequest. Deregister ("5"), UnionPay bind card ("8") and payment-password set
 * ("2") share DeregisterSmsVerifyCodeRequest. Any other type returns null, such as "0", "3", "4"
 * or "7", so the caller must check the result before use.
 */
package com.huawei.petalpay.usercommon.base.otp.otpverify.factory;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyInterface;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.request.business.DeregisterSmsVerifyCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.request.business.LoginSmsVerifyCodeRequest;

/**
 * instancing get otp
 */
public class SmsCodeVerifyFactory {
    private static final String TAG = SmsCodeVerifyFactory.class.getSimpleName();

    /**
     * get otp factory
     *
     * @param context  context
     * @param verifyType otp service type
     * @return verifyInterface
     */
    public SmsVerifyInterface getCustomerSmsCodeVerify(Activity context, String verifyType) {
        LogPetalPay.info(TAG, "get CustomerSmsCodeVerify Type is \uff1a " + verifyType, false);
        // verifyType must be non-null here, since equals is called on it directly. The later
        // TextUtils.equals checks would accept null and simply not match.
        if (verifyType.equals(GetSMSCodeRequest.SMS_TYPE_LOGIN)) {
            return new LoginSmsVerifyCodeRequest(context);
        } else if (TextUtils.equals(verifyType, GetSMSCodeRequest.SMS_TYPE_DEREGISTER)
                || TextUtils.equals(verifyType, GetSMSCodeRequest.SMS_TYPE_UNION_PAY_BIND_CARD)
                || TextUtils.equals(verifyType, GetSMSCodeRequest.SMS_TYPE_WORD_SET)) {
            return new DeregisterSmsVerifyCodeRequest(context);
        }
        // A null result means this type has no SMS sender, so callers must not call
        // requestCustomerSmsCode on it.
        return null;
    }
}
