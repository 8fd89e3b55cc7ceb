/*
 * Drives SMS-code confirmation while binding a bank card. The view registers through onCreate. A
 * confirmed code goes to the bind strategy's verifyAndBind together with the transaction password
 * from the parameters. A resend re-runs the card-number pre-check before restarting the countdown.
 * When ID upload is enabled, a successful bind may first pass through a standard or special
 * ID-card upload interceptor, and the result caller fires only from that interceptor's callback.
 * Bind failures reach the view's error tips and the optional error caller. Activity results are
 * forwarded to whichever interceptors and bind controller are set.
 */
package com.huawei.petalpay.userapp.function.bindcard.sms;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeController;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.UploadIdCardTaskInterceptor;
import com.huawei.petalpay.userapp.function.bindcard.UploadSpecialIdCardTaskInterceptor;
import com.huawei.petalpay.userapp.function.bindcard.strategy.CompleteNumBindStrategy;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * Default SmsCodeController that binds the card once the SMS code is confirmed.
 */

public class DefaultSmsCodeController implements SmsCodeController {

    private final static String TAG = "DefaultSmsCodeController";

    private SmsCodeView smsCodeView;

    private CompleteNumBindStrategy completeNumBindStrategy;
    private SmsCodeParam smsCodeParam;
    private Caller.One<PetalBankCard> resultCaller;
    private Caller.Two<String, String> errorCaller;
    private UploadIdCardTaskInterceptor idCardInterceptor;
    /**
     * Defaults to false, so unless setUploadIdCard(true) is called, onBindSuccess goes straight to
     * notifyResultAndFinish.
     */
    private boolean uploadIdCard = false;

    private UploadSpecialIdCardTaskInterceptor specialIdCardInterceptor;

    private BindCardController bindCardController;

    /**
     * Forwards to each non-null delegate. Both interceptors are created only inside onBindSuccess,
     * so before a successful bind only a bindCardController set through its setter receives
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (specialIdCardInterceptor != null) {
            specialIdCardInterceptor.onActivityResult(requestCode, resultCode, data);
        }

        if (idCardInterceptor != null) {
            idCardInterceptor.onActivityResult(requestCode, resultCode, data);
        }

        if (bindCardController != null) {
            bindCardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public DefaultSmsCodeController(@NonNull CompleteNumBindStrategy completeNumBindStrategy,
        @NonNull SmsCodeParam smsCodeParam, @NonNull Caller.One<PetalBankCard> resultCaller) {
        // Passes a null error caller, so bind failures are reported through the view alone.
        this(completeNumBindStrategy, smsCodeParam, resultCaller, null);
    }

    public DefaultSmsCodeController(@NonNull CompleteNumBindStrategy completeNumBindStrategy,
        @NonNull SmsCodeParam smsCodeParam, @NonNull Caller.One<PetalBankCard> resultCaller,
        @Nullable Caller.Two<String, String> errCaller) {
        this.completeNumBindStrategy = completeNumBindStrategy;
        this.smsCodeParam = smsCodeParam;
        this.resultCaller = resultCaller;
        this.errorCaller = errCaller;
    }

    @Override
    public void onCreate(SmsCodeView view) {
        // Must run before onConfirmSmsCode or onReSendSmsCode, since both read the activity from
        // smsCodeView.
        this.smsCodeView = view;
    }

    @Override
    public void onConfirmSmsCode(String smsCode) {
        LogPetalPay.info(TAG, "onConfirmSmsCode");
        // Both outcomes of verifyAndBind are wrapped here: success enters the upload decision in
        // onBindSuccess, and failure goes to showBindError, which also notifies errorCaller.
        Caller.One<PetalBankCard> spdSuccess = card -> {
            onBindSuccess(card);
        };

        Caller.Two<String, String> spdFailed = (errorCode, errorInfo) -> {
            showBindError(errorCode, errorInfo);
        };

        completeNumBindStrategy.verifyAndBind(smsCodeView.getActivity(),
            smsCode, smsCodeParam.getTransPwd(), spdSuccess, spdFailed);
    }

    @Override
    public void onReSendSmsCode() {
        // Pre-checks the card number held by the strategy's current card. On success the countdown
        // restarts. On failure the error goes straight to the view's showErrorTips, so errorCaller
        // is not told about resend failures.
        completeNumBindStrategy.preCheckCardNum(smsCodeView.getActivity(),
            completeNumBindStrategy.getCard().getCardNo(), preCheckResult -> {
                startCountDown();
            }, smsCodeView::showErrorTips);
    }

    private void startCountDown() {
        smsCodeView.showCountDown();
    }

    private void showBindError(String errorCode, String errorInfo) {
        smsCodeView.showErrorTips(errorCode, errorInfo);
        if (errorCaller != null) {
            errorCaller.onCall(errorCode, errorInfo);
        }
    }

    private void onBindSuccess(PetalBankCard petalBankCard) {
        LogPetalPay.info(TAG, "bindRegister success onSuccess callBack");
        // The standard-upload branch is tested first and also needs a non-null activity. A card
        // whose upgrade status is a cancel code and whose id type is special therefore gets only
        // the standard upload dialog.
        if (uploadIdCard
            && UploadIdCardTaskInterceptor.isCancelCode(petalBankCard.getUpgradeStatus())
            && smsCodeView.getActivity() != null) {
            idCardInterceptor = new UploadIdCardTaskInterceptor(smsCodeView.getActivity(),
                () -> onIdCardUploaded(petalBankCard));
            idCardInterceptor.showUploadDialog();
        } else if (uploadIdCard
            && UploadSpecialIdCardTaskInterceptor.isSpecialIdCard(petalBankCard.getIdType())) {
            specialIdCardInterceptor = new UploadSpecialIdCardTaskInterceptor(smsCodeView.getActivity(),
                () -> onSpecialIdUploaded(petalBankCard));
            // Id type "09" selects the resident tab key; every other special id type selects the
            // general key.
            String tabKey = TextUtils.equals(petalBankCard.getIdType(), "09") ?
                "special_id_resides_open_account" :
                "special_id_open_account";

            PetalPayAccountManager manager = PetalPayAccountManager.getInstance(smsCodeView.getActivity());
            // The refresh listener is registered before the account query starts. The query
            // callback ignores the response and runs the returned Runnable on the UI thread.
            Runnable refreshCall = manager.registerRefreshListener();
            com.huawei.petalpay.usercommon.base.mvp.ResultCall<QueryCustomerInfoResponse> call =
                queryCustomerInfoResponse -> UIUtil.runOnUIThread(refreshCall);
            CommonServiceModel.getInstance()
                .executeQueryAccountInfo(smsCodeView.getActivity(), call,
                    new QueryCustomerInfoRequest());

            // The upload decision waits until the incoming account info is delivered here, so it
            // runs after the refresh path has been set up.
            manager.getComingAccountInfo(
                petalPayAccountInfo -> onAccountInfoReceived(tabKey, petalPayAccountInfo));
        } else {
            notifyResultAndFinish(petalBankCard);
        }
    }

    private void onSpecialIdUploaded(PetalBankCard petalBankCard) {
        notifyResultAndFinish(petalBankCard);
    }

    private void onIdCardUploaded(PetalBankCard petalBankCard) {
        notifyResultAndFinish(petalBankCard);
    }

    private void notifyResultAndFinish(PetalBankCard petalBankCard) {
        resultCaller.onCall(petalBankCard);
        // When holdActivityOnFinish is true, the result caller still fires but the view is left
        // open.
        if (!smsCodeParam.isHoldActivityOnFinish()) {
            smsCodeView.finishWithOK();
        }
    }

    public void setBindCardController(BindCardController bindCardController) {
        this.bindCardController = bindCardController;
    }

    public void setUploadIdCard(boolean uploadIdCard) {
        this.uploadIdCard = uploadIdCard;
    }

    private void handleSpecialIdUpload(String tabKey) {
        // Branches on the account state read from the activity, not on the petalPayAccountInfo
        // passed to onAccountInfoReceived.
        if (PetalPayCommonUtil.isAccountOpenAndCardUpload(smsCodeView.getActivity())) {
            // account already open with card uploaded: deliver a finished upload result directly
            if (specialIdCardInterceptor != null) {
                // Feeds the interceptor request code 550, result code 0 and an empty Intent in
                // place of launching the upload screen.
                specialIdCardInterceptor.onActivityResult(550, 0, new Intent());
            }
        } else {
            if (specialIdCardInterceptor != null) {
                // Starts the upload on the tab chosen in onBindSuccess from the card's id type.
                specialIdCardInterceptor.startUpload(tabKey);
            }
        }
    }

    /**
     * Only acts on the arrival of the account info; the open-account check reads its state through
     * PetalPayCommonUtil instead of this argument.
     */
    private void onAccountInfoReceived(String tabKey, PetalPayAccountInfo petalPayAccountInfo) {
        handleSpecialIdUpload(tabKey);
    }

}
