/*
 * Connects the SMS receiver to an SMS code dialog: a received code is logged and written into the
 * fragment given to the constructor.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.pay.common.fragment.SmsCodeDialogFragment;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;

import java.util.regex.Pattern;


public final class SmsListenerAdapter implements SmsReceiver.SmsListener {
    public final SmsCodeDialogFragment fragment;

    public SmsListenerAdapter(SmsCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(String str, String str2) {
        Pattern pattern = LogUtil3.PATTERN;
    }

    @Override
    public void onReceiverSmsCode(String smsCode) {
        PetalPayLogger.logWithTag("SmsCodeDialogFragment", "initSmsReceiver onReceiverSmsCode ", false);

        // The fragment must be non-null, because the constructor stores it unchecked; the code is
        // passed on exactly as received.
        this.fragment.fillSmsCode(smsCode);
    }
}
