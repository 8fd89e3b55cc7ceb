/*
 * Handles the SMS one-time-password step of signing a bound card. obtainSmsCode checks the bank
 * id, card number and the account's mobile number, then requests an OTP on the thread pool. On
 * success it opens the OTP dialog with the transaction and code ids the server returned.
 * signAuthVerify then sends the entered OTP, that code id and the bind id as a sign request and
 * passes the result to onSignResult. The overridden base hooks do nothing or return an empty
 * auth-type list.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.presenter.AuthVerifyPresenter;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinBindCardSignRequest;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.ISignBindCardView;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;

public class SignAuthVerifyPresenter extends AuthVerifyPresenter<PayChangeTradeResponse> {
    public static final String TAG = SignAuthVerifyPresenter.class.getSimpleName();
    /**
     * Same object as the base view, kept with its ISignBindCardView type for the sign-specific
     * callbacks.
     */
    public final ISignBindCardView view2;

    public SignAuthVerifyPresenter(ISignBindCardView verifyBaseView, Context context) {
        super(verifyBaseView, context);
        this.view2 = verifyBaseView;
    }

    @Override
    public void onOtpApplyFail(PayChangeResponse payChangeResponse) {

    }

    @Override
    public ArrayList<String> getAuthTypes() {
        return new ArrayList<>(0);
    }

    @Override
    public void onNoAuthRequired(@Nullable String intentAction) {

    }

    /**
     * Runs synchronously on the pool thread and relies on obtainSmsCode having checked its
     * arguments. A null response becomes return code -99, so the error dialog with the
     * server-error string as default is shown.
     */
    public final void requestOtpCode(String bankId, String cardNo, String phoneNo, Context context){
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(bankId);
        CoinConstants.OtpType codeType = CoinConstants.OtpType.SIGN_BIND_CARD;
        getCodeRequest.setCodeType(codeType);
        getCodeRequest.setCardNo(cardNo);
        getCodeRequest.setMobileNo(phoneNo);
        CommonServiceImp commonServiceImp = new CommonServiceImp(context);
        GetCodeResponse response = commonServiceImp.applyOtpCode(getCodeRequest);
        if (response == null) {
            LogPayChange.logWarn(TAG, "otp.apply response is null.", false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "otp.apply success", false);
            // The dialog's SafeBundle is built from the request inputs plus the transaction id and
            // code id from the response. The code id is what verifySignAuth later sends back with
            // the entered OTP.
            SafeBundle safeBundle = new SafeBundle();
            safeBundle.W0("BankIdentity",
                    bankId);
            safeBundle.W0("MobileNumber", phoneNo);
            safeBundle.W0("OneTimePasswordType", codeType.value);
            safeBundle.W0("cardNo",cardNo);
            safeBundle.W0("TransactionIdentity", response.getTransactionId());
            safeBundle.W0("codeIdentity", response.getCodeId());
            view2.showOtpDialog(safeBundle.i());
        } else {
            LogPayChange.logWarn(TAG, "otp.apply fail", false);
            view2.showErrorDialog(response.getErrorCodeMsg(context.getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        }
    }

    /**
     * Stops when the view is missing. Otherwise it wraps the OTP value and code id in OtpInfo and
     * sends them with the bind id and the view's bank id. The return code, error code and error
     * message, with an empty-string default, go straight to onSignResult.
     */
    public final void verifySignAuth(final String mOtpValue, final String mCodeId, String bindId, Context context) {
        if (this.view2 == null) {
            LogPayChange.logWarn(TAG, "signAuthVerify verifyBaseView is null",
                    false);
            return;
        }
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setOtpValue(mOtpValue);
        otpInfo.setCodeId(mCodeId);
        CoinBindCardSignRequest bindCardSignRequest = new CoinBindCardSignRequest();
        bindCardSignRequest.setBindId(bindId);
        bindCardSignRequest.setOtpInfo(otpInfo);
        bindCardSignRequest.setBankId(view2.getBankId6());
        PayChangeCardServiceImp payChangeCardServiceImp = new PayChangeCardServiceImp(context);
        PayChangeResponse signResponse = payChangeCardServiceImp.signBindCard(bindCardSignRequest);
        this.view2.onSignResult(signResponse.returnCode, signResponse.getErrorCode(), signResponse.getErrorCodeMsg(""));
    }

    /**
     * These checks run on the caller thread. The method returns silently when the Context is gone
     * or the view is null, and returns with a log line when the bank id, card number or mobile
     * number is empty. The mobile number is looked up by bank id before the bank id itself is
     * checked.
     */
    public void obtainSmsCode(String cardNo) {
        Context context = contextRef.get();
        if (context == null || this.view2 == null) {
            return;
        }
        String bankId = this.view2.getBankId6();
        String phoneNumber = MultiPayChangeAccountManage.getInstance().getAccountMobile(this.view2.getBankId6());
        if (TextUtils.isEmpty(bankId)) {
            LogPayChange.logWarn(TAG, "otp.apply bankId is empty", false);
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            LogPayChange.logWarn(TAG, "otp.apply cardNo is empty", false);
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            LogPayChange.logWarn(TAG, "otp.apply mobileNo is empty", false);
            return;
        }
        Runnable requestOtpCodeRunnable = () -> requestOtpCode(bankId, cardNo, phoneNumber, context);
        ThreadPoolFactory.executeByType(10010, TAG, "obtainSmsCode", requestOtpCodeRunnable);
    }

    /**
     * Unlike obtainSmsCode, this checks no arguments. Only a null Context from contextRef stops
     * verifySignAuth from being queued.
     */
    public void signAuthVerify(String bindId, String mOtpValue, String mCodeId) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        WalletRunnable verifyTask = () -> this.verifySignAuth(mOtpValue,mCodeId,bindId,context);
        ThreadPoolFactory.executeByType(10010, TAG, "signAuthVerify", verifyTask);
    }
}
