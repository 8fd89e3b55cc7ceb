/*
 * Requests an SMS verification code for a phone number and reports the outcome through an
 * SmsListener, as a PetalPayRunnable. run builds the request and calls the service, which returns
 * the response directly. It then calls either smsListenerSuccess with the receipt number or
 * smsListenerFail with the result code and display message.
 */
package com.huawei.petalpay.userapp.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.walletapi.callback.SmsListener;

public class SendSmsTask implements PetalPayRunnable {

    private Context context;

    private SmsListener listener;

    private String phoneNumber;

    public SendSmsTask(Context context, String phoneNumber, SmsListener listener) {
        this.context = context;
        this.listener = listener;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        LogPetalPay.info("SendSmsTask", "sendSmsTask start");
        GetSMSCodeRequest request = new GetSMSCodeRequest();
        request.setMobileRegion("86");
        // A number containing "*" is sent as an empty mobile number; any other number is converted
        // by PetalCommonUtil.getRealMobile before sending.
        request.setMobileNo(phoneNumber.contains("*") ? "" : PetalCommonUtil.getRealMobile(phoneNumber));
        request.setVerifyRequestType("0");
        CommonServiceImp accountServiceImp = new CommonServiceImp(context);
        GetSMSCodeResponse response = accountServiceImp.getSMSCodeRegisterService(request);
        // A null reply becomes code "-99" and is reported through smsListenerFail.
        if (response == null) {
            response = new GetSMSCodeResponse();
            response.setResultCode("-99");
        }

        if (TextUtils.equals(response.getResultCode(), "000000")) {
            // With a null listener the request is still sent, but nothing is reported.
            if (listener != null) {
                LogPetalPay.info("SendSmsTask", "smsListenerSuccess");
                listener.smsListenerSuccess(response.getReceiptNo());
            }
        } else {
            if (listener != null) {
                LogPetalPay.info("SendSmsTask", "smsListenerFail");
                listener.smsListenerFail(response.getResultCode(), response.getDisplayMsg());
            }
        }
        LogPetalPay.info("SendSmsTask", "sendSmsTask end");
    }
}
