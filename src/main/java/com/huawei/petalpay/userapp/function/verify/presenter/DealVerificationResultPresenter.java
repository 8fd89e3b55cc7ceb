/*
 * Presenter that maps verification message flags to numeric strings and passes password and OTP
 * checks to its attached view. The view's verify call reports its outcome back to the view's own
 * dealVerifyResult, so the presenter only starts the check. Each request method returns quietly
 * when no view is attached.
 */
package com.huawei.petalpay.userapp.function.verify.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.verify.ui.inter.IDealVerificationResultView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DealVerificationResultPresenter extends BasePresenter<IDealVerificationResultView> {

    private static final String TAG = "DealVerificationResultPresenter";

    @Override
    public void init() {

    }

    /**
     * verify message flag trans map
     *
     * @param messageFlag message flag
     * @return Formatted String
     */
    public String getMessageFlagValue(String messageFlag) {
        // Only the five listed flags are mapped. A null or any other flag returns null; for
        // example message_flag_deregister gives "5" and message_flag_register gives "0".
        String messageFilagString = null;
        if (TextUtils.equals(messageFlag, "message_flag_login")) {
            messageFilagString = "1";
        } else if (TextUtils.equals(messageFlag, "message_flag_deregister")) {
            messageFilagString = "5";
        } else if (TextUtils.equals(messageFlag, "message_flag_register")) {
            messageFilagString = "0";
        } else if (TextUtils.equals(messageFlag, "message_flag_trans_word_set")) {
            messageFilagString = "2";
        } else if (TextUtils.equals(messageFlag, "message_flag_trans_word_reset")) {
            messageFilagString = "3";
        }

        return messageFilagString;
    }

    public void jumpToResultPage(Activity activity, boolean isSuccess, Map<String, Object> map) {
        // Registration on the default EventBus happens before the view check. The activity is
        // therefore registered even when the method returns without jumping.
        EventBus.getDefault().register(activity);
        if (getView() == null) {
            return;
        }
        // Opens the OTP verify page with request code 1231, passing the success flag and the extra
        // parameters map.
        JumpPageCommonUtil.jumpToOtpVerifyWithParams(activity, 1231, isSuccess, map);
    }

    /**
     * 校验服务密码
     *
     *
     * @param messageFlag message flag
     * @param bankAcctNo 归属的Virtual Account
     * @param verifyCodeType 校验密码类型
     */
    public void goToRequestPWDVerify(String messageFlag, String bankAcctNo, int verifyCodeType,
                                     ResultCall<GetAccountTokenResponse> actionResponse) {
        IDealVerificationResultView viewInterface = getView();
        if (viewInterface == null) {
            return;
        }

        // The view does the actual check and hands its success flag and message straight to
        // dealVerifyResult. A false return is only logged.
        boolean result = viewInterface.verifyByCodeType(bankAcctNo, verifyCodeType,
                (isSuccess, message) -> viewInterface.dealVerifyResult(isSuccess, message));
        if (!result) {
            LogPetalPay.info(TAG, "goToRequestPWDVerify is not CustomerVerify ", false);
        }
    }

    /**
     * 校验OTP验证码
     *
     * @param messageFlag message flag
     * @param requestNo 短信验证码请求号
     * @param otp 参数otp
     */
    public void goToRequestOTPVerify(String messageFlag, String requestNo,
                                     String otp, ResultCall<GetAccountTokenResponse> actionResponse) {
        IDealVerificationResultView viewInterface = getView();
        if (viewInterface == null) {
            return;
        }

        // Verifies the OTP against its SMS request number through the view. As with the password
        // check, a false return is only logged and the result reaches the view through
        // dealVerifyResult.
        boolean result = viewInterface.verifyByRequestNo(requestNo, otp,
                (isSuccess, message) -> viewInterface.dealVerifyResult(isSuccess, message));
        if (!result) {
            LogPetalPay.info(TAG, "goToRequestOTPVerify is not CustomerVerify ", false);
        }
    }
}
