/*
 * Sends an SMS-code request for the types that SmsCodeVerifyFactory routes here: deregister, bind
 * card and password set. The work runs inside a task given to ThreadPoolManagerUtils, and the
 * outcome goes to RequestSmsCodeCallback. The type is read from the REQUEST_TYPE map entry, for
 * example the map that DeregisterSmsRequestParamsMap builds. Result code "000000" counts as
 * success. In every other case, including no response and no type, failed is called, with a
 * synthetic "-99" response when none came back. Each run then reports one DevOps BI event.
 */
package com.huawei.petalpay.usercommon.base.otp.request.business;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.RequestSmsCodeCallback;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyInterface;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.Map;

/**
 * cancel account sms request
 */
public class DeregisterSmsVerifyCodeRequest implements SmsVerifyInterface {
    private static final String TAG = "DeregisterSmsRequestCode";
    private final Activity activity;

    public DeregisterSmsVerifyCodeRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * requet sms code to cancel register account
     *
     * @param requestMap            request parameter
     * @param requestSmsCodeCallback callback function
     */
    @Override
    public void requestCustomerSmsCode(Map<String, Object> requestMap, RequestSmsCodeCallback requestSmsCodeCallback) {
        LogPetalPay.info(TAG, "requestCustomerSmsCode start.", false);
        // Any missing input returns quietly without calling either callback method, so a caller
        // waiting on the callback gets no answer.
        if (activity == null || requestMap == null || requestSmsCodeCallback == null) {
            LogPetalPay.info(TAG, "requestCustomerSmsCode error .", false);
            return;
        }
        // Both callback methods and the BI report are called from inside this task, not from the
        // calling method itself.
        ThreadPoolManagerUtils.execute(TAG, "requestCustomerSmsCode", () -> {
            LogPetalPay.info(TAG, "Get the SmsCode.", false);
            GetSMSCodeResponse resultBody;
            String resultCode;
            String resultDesc;
            String biResult;
            // REQUEST_TYPE must hold a String, because any other value type fails the cast on the
            // next line.
            if (requestMap.get("REQUEST_TYPE") != null) {
                String verifyRequestType = (String) requestMap.get("REQUEST_TYPE");
                GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
                getSMSCodeRequest.setVerifyRequestType(verifyRequestType);
                GetSMSCodeResponse getSMSCodeResponse =
                    new CommonServiceImp(activity).getSMSCodeCustService(getSMSCodeRequest, "");
                if (getSMSCodeResponse != null) {
                    if (TextUtils.equals(getSMSCodeResponse.getResultCode(), "000000")) {
                        // Only a non-empty receipt number overwrites the one stored under
                        // send_sms_receipt_key, so an earlier receipt survives a success that
                        // carries none.
                        if (!StringUtil.isEmpty(getSMSCodeResponse.getReceiptNo(), true)) {
                            PetalPaySharePreference.getInstance(activity).putString("send_sms_receipt_key"
                                , getSMSCodeResponse.getReceiptNo());
                        }
                        requestSmsCodeCallback.success(getSMSCodeResponse);
                    } else {
                        requestSmsCodeCallback.failed(getSMSCodeResponse);
                    }
                } else {
                    LogPetalPay.info(TAG, "getSMSCodeResponse is null .", false);
                    // A null response becomes a synthetic failure with code and description "-99",
                    // so the BI report below still has values to send.
                    getSMSCodeResponse = new GetSMSCodeResponse();
                    getSMSCodeResponse.setResultCode("-99");
                    getSMSCodeResponse.setResultDesc("-99");
                    requestSmsCodeCallback.failed(getSMSCodeResponse);
                }
                // Both outcomes converge here, and the result code alone decides biResult.
                // "000000" gives "0" and anything else gives "-1". For example, a null response
                // gives code "-99", description "-99" and biResult "-1".
                resultBody = getSMSCodeResponse;
                resultCode = resultBody.getResultCode();
                resultDesc = resultBody.getResultDesc();
                if (!TextUtils.equals(resultBody.getResultCode(), "000000")) {
                    biResult = "-1";
                } else {
                    biResult = "0";
                }
            } else {
                // Without a type, no service call is made. The synthetic "-99" response always
                // gives biResult "-1".
                LogPetalPay.info(TAG, "getOtpVerifyType is null .", false);
                resultBody = new GetSMSCodeResponse();
                resultBody.setResultCode("-99");
                resultBody.setResultDesc("-99");
                requestSmsCodeCallback.failed(resultBody);
                resultCode = resultBody.getResultCode();
                resultDesc = resultBody.getResultDesc();

                if (!TextUtils.equals(resultBody.getResultCode(), "000000")) {
                    biResult = "-1";
                } else {
                    biResult = "0";
                }
            }
            // Sent once per run that passes the input checks, after the callback has already been
            // called.
            DevOpsBiUtil.report("Wallet_PetalPay_014", "Wallet_PetalPay_014003", resultCode, resultDesc,
                biResult, false);
        });
    }
}
