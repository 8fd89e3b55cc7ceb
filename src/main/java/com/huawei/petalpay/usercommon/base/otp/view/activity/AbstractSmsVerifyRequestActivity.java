/*
 * Base for objects that ask for an SMS verification code. Subclasses implement
 * requestSmsVerifyCode using the SmsVerifyInterface held in the protected field.
 */
package com.huawei.petalpay.usercommon.base.otp.view.activity;

import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

/**
 * abstract request Sms Verify Code Activity
 *
 */
public abstract class AbstractSmsVerifyRequestActivity extends PetalPayBaseActivity {

    protected SmsVerifyInterface smsVerifyInterface;

    /**
     * With this constructor smsVerifyInterface stays null.
     */
    public AbstractSmsVerifyRequestActivity() {

    }

    public AbstractSmsVerifyRequestActivity(SmsVerifyInterface smsVerifyInterface) {
        this.smsVerifyInterface = smsVerifyInterface;
    }

    /**
     * abstract requestSmsVerifyCode
     */
    public abstract void requestSmsVerifyCode();
}
