/*
 * Binds the signed-in account's card by token. It reads account details cached in
 * PayChangeAccountManage, refetches them from the main-data service when the cached account number
 * is empty, asks the card-open service for a bank channel code, and hands account, phone and code
 * to the bank card manager API. Each path that does not reach bindCardWithToken ends by calling
 * onResult3 on a non-null callback: code 6 for one specific server error and -1 otherwise. The
 * service calls return their responses directly, so run() waits for each in turn.
 */
package com.huawei.wallet.business.paychange.function.card.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.card.request.PayChangeVerifyCodeRequest;
import com.huawei.wallet.business.paychange.function.card.response.PayChangeVerifyCodeResponse;
import com.huawei.wallet.business.paychange.function.card.tool.CheckBankChannelUtil;
import com.huawei.wallet.util.CommonUtil;

public class ThirdOpenCardTask implements Runnable {
    private static final String TAG = ThirdOpenCardTask.class.getSimpleName();

    private CommonCallBack cb;

    private Context ct;
    private String message;

    public ThirdOpenCardTask(Context ct, CommonCallBack cb, String message) {
        this.ct = ct;
        this.cb = cb;
        this.message = message;
    }

    @Override
    public void run() {
        // Default message used when no service supplies a more specific one; later failures may
        // replace it through getErrorCodeMsg.
        String errorMessage = this.ct.getResources().getString(R.string.paychange_error_system_error);
        String phone = PayChangeAccountManage.getInstance().getAccountMobile();
        String type = PayChangeAccountManage.getInstance().getAccountType();
        String acc = PayChangeAccountManage.getInstance().getAccountNumber();
        String status = PayChangeAccountManage.getInstance().getAccountStatus();
        String bankId = PayChangeAccountManage.getInstance().getAccountBankId();
        // Only an empty cached account number triggers the refresh. All five values are then
        // overwritten together from the response, or left as cached if either info part is missing
        // or the call fails.
        if (TextUtils.isEmpty(acc)) {
            QueryMainDataRequest request = new QueryMainDataRequest();
            QueryMainDataResponse response = new CommonServiceImp(this.ct).queryMainDataVersion5(request);
            if (response == null) {
                // A missing response is turned into a failure with code -99, so the error branch
                // below handles it like any other non-zero code.
                response = new QueryMainDataResponse();
                response.returnCode = -99;
            }
            if (response.getReturnCode() == 0) {
                MainPageAccountInfo accountInfo = response.getMainPageAccountInfo();
                MainPageUserInfo userInfo = response.getMainPageUserInfo();
                if (accountInfo == null || userInfo == null) {
                    errorMessage = response.getErrorCodeMsg(errorMessage);
                } else {
                    phone = userInfo.getMobileNo();
                    type = accountInfo.getAccountType();
                    acc = accountInfo.getAccountNo();
                    status = accountInfo.getStatus();
                    bankId = accountInfo.getBankId();
                }
            } else {
                errorMessage = response.getErrorCodeMsg(errorMessage);
            }
        }
        // The account qualifies only when its type is "2" and its status is "0" or "1". For
        // example, type "2" with status "3" fails here and the task reports -1.
        boolean isCardYes = TextUtils.equals(type, "2") && ("0".equals(status) || "1".equals(status));
        // Only presence flags are logged, never the phone number or account values themselves.
        LogPayChange.info(TAG, "phone = " + (!TextUtils.isEmpty(phone)) + " type = " + isCardYes + " acc = " + (true ^ TextUtils.isEmpty(acc)), false);
        if (!isCardYes || !CommonUtil.isHuaweiPayPhone() || TextUtils.isEmpty(bankId)) {
            LogPayChange.error(TAG, " account is not sure", false);
        } else {
            PayChangeVerifyCodeRequest payChangeVerifyCodeRequest = new PayChangeVerifyCodeRequest();
            payChangeVerifyCodeRequest.setSeId(bankId);
            PayChangeVerifyCodeResponse payChangeVerifyCodeResponse = new PayChangeCardOpenServiceImp(this.ct).getBankChannel(payChangeVerifyCodeRequest);
            LogPayChange.info(TAG, "return = " + payChangeVerifyCodeResponse.getReturnCode(), false);
            if (payChangeVerifyCodeResponse.getReturnCode() == 0) {
                // The channel suffix derived from bankId is appended to the returned code before
                // binding.
                String verifyCode = payChangeVerifyCodeResponse.getVerifyCode() + CheckBankChannelUtil.getChannelSuffix(bankId);
                if (!TextUtils.isEmpty(verifyCode)) {
                    FinancialRouter.getBankCardManagerApi(this.ct).bindCardWithToken(acc, phone, verifyCode, this.cb, this.message);
                    // On this success path the bind call is given the callback, so no result is
                    // reported here.
                    return;
                }
                LogPayChange.error(TAG, " verifyCode is empty", false);
            } else {
                errorMessage = payChangeVerifyCodeResponse.getErrorCodeMsg(errorMessage);
                // This error code is reported as result 6 with the server's message instead of the
                // generic -1. When cb is null, nothing is reported.
                if (TextUtils.equals(payChangeVerifyCodeResponse.getErrorCode().trim(), "1016130") && this.cb != null) {
                    this.cb.onResult3(6, errorMessage, "");
                    return;
                }
            }
        }
        // Reached for an account that does not qualify, an empty code, or a channel error other
        // than the special one.
        if (this.cb != null) {
            this.cb.onResult3(-1, errorMessage, "");
        }
    }
}
