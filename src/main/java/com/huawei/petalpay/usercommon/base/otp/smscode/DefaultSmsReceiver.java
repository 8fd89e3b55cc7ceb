/*
 * Adapts SMS observation to the public SmsReceiver API. It owns a PetalPaySmsUtils built with
 * itself as the inner listener, so each message the observer reports comes back through
 * onSmsQuery. onSmsQuery forwards the raw message and, when it can, the code parsed from the body
 * to the caller's listener. register and unregister toggle the content observer, and
 * readLastSmsAfterTime asks for a one-off read of the newest inbox message.
 */
package com.huawei.petalpay.usercommon.base.otp.smscode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;

/**
 * default sms receiver
 */
public class DefaultSmsReceiver implements SmsReceiver, com.huawei.petalpay.usercommon.base.otp.smscode.SmsListener {
    private static final String TAG = "DefaultSmsReceiver";

    private final PetalPaySmsUtils mPetalPaySmsManager;

    private static final int PETALPAY_VERIFICATION_CODE_LENGTH = 6;

    private final SmsReceiver.SmsListener mListener;

    public DefaultSmsReceiver(Activity activity, SmsReceiver.SmsListener listener) {
        this.mPetalPaySmsManager = new PetalPaySmsUtils(activity, this);
        this.mListener = listener;
    }

    @Override
    public void onSmsQuery(String senderNum, String smsBody) {
        // With no caller listener, nothing is parsed or forwarded.
        if (mListener != null) {
            mListener.onReceiver(senderNum, smsBody);
            Context context = AppContextWrapper.getApplicationContext();
            String smsCode = PetalPayCommonUtil.parseSmsCode(context, smsBody);
            // Only a parsed code of exactly 6 characters is passed on; an empty or other-length
            // result is logged and dropped, though the raw message was already delivered above.
            if (!TextUtils.isEmpty(smsCode) && smsCode.length() == PETALPAY_VERIFICATION_CODE_LENGTH) {
                mListener.onReceiverSmsCode(smsCode);
            } else {
                LogPetalPay.warn(TAG, "parse smsCode error", false);
            }
        }
    }

    @Override
    public void readLastSmsAfterTime(long timeMillis) {
        if (mPetalPaySmsManager != null) {
            mPetalPaySmsManager.readLastSmsAfterTime(timeMillis);
        }
    }

    @Override
    public void register() {
        mPetalPaySmsManager.registerSmsObserver();
    }

    @Override
    public void unregister() {
        mPetalPaySmsManager.unregisterSmsObserver();
    }
}
