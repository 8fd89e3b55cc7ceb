/*
 * Requests a login SMS verification code inside a task given to ThreadPoolManagerUtils and reports
 * the result through RequestSmsCodeCallback. The parameter map must hold isHasAuthMobile (a
 * Boolean) and MOBILE_NO (a String), and REQUEST_TYPE supplies the type. The code builds a
 * GetSMSCodeRequest with region "86" and sends it through the register service of
 * CommonServiceImp. On "000000", a non-empty receipt number is stored under send_sms_receipt_key,
 * as in the deregister flow. Missing keys or a null response end in a synthetic "-99" failure.
 * Unlike the deregister flow, no BI event is reported.
 */
package com.huawei.petalpay.usercommon.base.otp.request.business;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.RequestSmsCodeCallback;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyInterface;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.Map;

/**
 * login sms verifycode request
 */
public class LoginSmsVerifyCodeRequest implements SmsVerifyInterface {
    private static final String TAG = "DeregisterSmsRequestCode";
    private final Activity activity;

    public LoginSmsVerifyCodeRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Regarding the parameter information of request sending SMS
     *
     * @param requestParams          is Request param
     * @param requestSmsCodeCallback is the interface of request phone verifyCode
     *                               callback
     */
    @Override
    public void requestCustomerSmsCode(Map<String, Object> requestParams,
        RequestSmsCodeCallback requestSmsCodeCallback) {
        // Any missing input returns quietly without calling the callback, so a caller waiting on
        // it gets no answer.
        if (activity == null || requestParams == null || requestSmsCodeCallback == null) {
            LogPetalPay.info(TAG, "requestCustomerSmsCode error", false);
            return;
        }
        LogPetalPay.info(TAG, "requestCustomerSmsCode start.", false);
        ThreadPoolManagerUtils.execute(TAG, "requestCustomerSmsCode", new PetalPayRunnable() {
            @Override
            public void run() {
                LogPetalPay.info(TAG, "Get the SmsCode.", false);
                GetSMSCodeResponse getSMSCodeResponse;
                GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
                // Only these two keys are checked. A missing REQUEST_TYPE is not caught, and it
                // leaves verifyRequestType null in the request.
                if (requestParams.get("isHasAuthMobile") != null
                    && requestParams.get("MOBILE_NO") != null) {
                    // The value must be a Boolean. Any other type fails the cast.
                    boolean hasAuthMobile = (Boolean) requestParams.get("isHasAuthMobile");
                    String mobileNo = (String) requestParams.get("MOBILE_NO");
                    // With an authenticated mobile already on the account, the number is replaced
                    // by an empty string. For example, isHasAuthMobile=true with any MOBILE_NO
                    // value sends mobileNo "".
                    if (hasAuthMobile) {
                        LogPetalPay.info(TAG, "mobileNo is null", false);
                        mobileNo = "";
                    }
                    String getSmsCodeType = (String) requestParams.get("REQUEST_TYPE");
                    // The region is fixed to "86" for every login request, whatever the map holds.
                    getSMSCodeRequest.setMobileRegion("86");
                    getSMSCodeRequest.setMobileNo(mobileNo);
                    getSMSCodeRequest.setVerifyRequestType(getSmsCodeType);
                    getSMSCodeResponse =
                        new CommonServiceImp(activity).getSMSCodeRegisterService(getSMSCodeRequest);
                    if (getSMSCodeResponse != null) {
                        if (TextUtils.equals(getSMSCodeResponse.getResultCode(), "000000")) {
                            if (!StringUtil.isEmpty(getSMSCodeResponse.getReceiptNo(), true)) {
                                PetalPaySharePreference.getInstance(activity)
                                    .putString("send_sms_receipt_key", getSMSCodeResponse.getReceiptNo());
                            }
                            requestSmsCodeCallback.success(getSMSCodeResponse);
                        } else {
                            requestSmsCodeCallback.failed(getSMSCodeResponse);
                        }
                        // Returning here stops a received response from falling through to the
                        // synthetic failure below, so each run calls the callback exactly once.
                        return;
                    }
                    LogPetalPay.info(TAG, "getSMSCodeResponse is null", false);
                } else {
                    LogPetalPay.info(TAG, "getSMSCode params is null", false);
                }
                // Reached when the two keys are missing or the service returned null. Both cases
                // report code and description "-99".
                getSMSCodeResponse = new GetSMSCodeResponse();
                getSMSCodeResponse.setResultCode("-99");
                getSMSCodeResponse.setResultDesc("-99");
                requestSmsCodeCallback.failed(getSMSCodeResponse);
            }
        });
    }
}
