/*
 * Runs a two-step flow that binds a bank card and opens the account. preBindCard sends the card
 * details through PreBindWithHwAtTask to obtain a preSignNo; bindCard then sends that number, the
 * verification code and an optional transaction password through BindCardAndRegisterTask. Each
 * task runs on ThreadPoolManagerUtils and calls back either with a GenTransKeyResp or with the
 * server response, and the handlers report BI events with the bank info map and update the
 * BindAndRegisterView. init has to run first, since preBindCard uses addCardView without a null
 * check. On a successful bind the tokens are saved, the security info is refreshed, and the view
 * moves to the register page or to the success screen.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindAndRigisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardAndRegisterTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithHwAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndRegisterView;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

/**
 * <p>
 * 添卡、注册功能接口实现类
 */
public class AddCardAndRegisterPresenterImpl extends CommonAddCardPresenter {

    private static final String TAG = "AddCardAndRegisterPresenterImpl";

    /**
     * Stays empty until a bind succeeds, then holds the response's temporary token for
     * getTemporaryToken.
     */
    private String temporaryToken = "";

    /**
     * Set only by init when a view is attached; the callback handlers check it for null before
     * using it.
     */
    private BindAndRegisterView addCardView;

    /**
     * Holds the account number from the most recent preBindCard call.
     */
    private String accountNo = "";

    /**
     * 获取accountNo
     *
     * @return String accountNo
     */
    @Override
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * 添卡、注册界面创建
     */
    @Override
    public void init() {
        if (getView() != null) {
            // The cast throws ClassCastException if the attached view does not implement
            // BindAndRegisterView.
            addCardView = (BindAndRegisterView) getView();
        }
    }

    @Override
    public void preBindCard(Context context, BindCardElement bindCardElement) {
        LogPetalPay.info(TAG, "preBindCard start.", false);
        // Cleared first because preSignNo is only set again on a successful pre-bind, so a failed
        // attempt cannot leave the previous attempt's number for bindCard to send.
        preSignNo = "";
        fillBankInfo(bindCardElement);
        accountNo = bindCardElement.getAccountNo();
        PreBindCardRequest preBindCardRequest = PetalPayCardUtil.toPreBindCardRequest(bindCardElement);
        // Dereferences addCardView without a guard, so init must have stored a view before this
        // call.
        preBindCardRequest.setChannel(addCardView.getCardNumber());
        ThreadPoolManagerUtils.execute(TAG, "preBindCard",
                new PreBindWithHwAtTask(context, preBindCardRequest, this::handlePreBindKeyResult,
                        this::onPreBindResponse));
    }

    /**
     * Receives the key generation result that PreBindWithHwAtTask passes back, and shows its code
     * and message as the bind result.
     */
    private void handlePreBindKeyResult(GenTransKeyResp genTransKeyResp) {
        LogPetalPay.info(TAG, "genTransKeyResp result code is " + genTransKeyResp.getResultCode(), false);
        if (addCardView == null) {
            LogPetalPay.info(TAG, "preBindCard|addCardView is null.", false);
            return;
        }
        BankCardOpsBiUtil
                .reportSignStartInput(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg(),
                        getBankInfoMap());
        addCardView.showBindResult(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
    }

    private void onPreBindResponse(PreBindCardResponse preBindResponse) {
        dealWithPreBindResponse(preBindResponse);
    }

    private void dealWithPreBindResponse(PreBindCardResponse preBindResponse) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "dealWithPreBindResponse|addCardView is null.", false);
            return;
        }
        if (preBindResponse == null) {
            LogPetalPay.info(TAG, "preBindCard failed. result is null ", false);
            // A null response is replaced with a system error response, so it falls through to the
            // failure branch and the user still sees a message.
            preBindResponse = BaseResponse.initWithSystemError(new PreBindCardResponse());
        }
        // "000000" is the only result code treated as success here and in the bind handler.
        if (TextUtils.equals(preBindResponse.getResultCode(), "000000")) {
            BankCardOpsBiUtil.reportSignStartInput(preBindResponse.getResultCode(), getBankInfoMap());
            LogPetalPay.info(TAG, "preBindCard success ", false);
            preSignNo = preBindResponse.getPreSignNo();
            // A success code without a preSignNo is still shown as a bind result, because bindCard
            // would have nothing to send.
            if (TextUtils.isEmpty(preSignNo)) {
                addCardView.showBindResult(preBindResponse.getResultCode(), preBindResponse.getDisplayMsg());
                LogPetalPay.info(TAG, "preBindCard success, but preSignNo is null", false);
            } else {
                // Only a usable preSignNo clears the loading state, leaving the view ready for the
                // next step.
                addCardView.hideBindLoading();
            }
        } else {
            BankCardOpsBiUtil
                    .reportSignStartInput(preBindResponse.getResultCode(), preBindResponse.getResultDesc(),
                            getBankInfoMap());
            addCardView.showBindResult(preBindResponse.getResultCode(), preBindResponse.getDisplayMsg());
            LogPetalPay.info(TAG, "preBindCard failed. result code is " + preBindResponse.getResultCode(), false);
        }
    }

    @Override
    public void bindCard(String verifyCode, String transPwd) {
        LogPetalPay.info(TAG, "bindAndRegister start.", false);
        if (getContext() == null) {
            LogPetalPay.info(TAG, "bindAndRegister|getContext is null.", false);
            return;
        }
        if (addCardView == null) {
            LogPetalPay.info(TAG, "bindAndRegister|addCardView is null.", false);
            return;
        }
        // Captured here and passed into both callbacks, so every reported duration covers the
        // whole task in milliseconds.
        long startTime = System.currentTimeMillis();
        BindAndRigisterRequest bindAndRegisterRequest = new BindAndRigisterRequest();
        bindAndRegisterRequest.setPreSignNo(preSignNo);
        bindAndRegisterRequest.setVerifyCode(verifyCode);
        bindAndRegisterRequest.setTransType(addCardView.getPhoneNumber());
        bindAndRegisterRequest.setChannel(addCardView.getCardNumber());
        bindAndRegisterRequest.setChannelPage(addCardView.getCardHolderName());
        // Only index 1 of the device key array goes into the request; the whole array is stored
        // later if the bind succeeds.
        String[] publicKeyInfo = PublicKeyManager.getInstance(getContext()).getDeviceKeys();
        bindAndRegisterRequest.setAppPublicKey(publicKeyInfo[1]);
        bindAndRegisterRequest.setDeleteIAPCard(false);
        // The password is added only when it is non-empty, so a null or empty value leaves the
        // request field unset.
        if (!TextUtils.isEmpty(transPwd)) {
            bindAndRegisterRequest.setTransPwd(transPwd);
        }
        // The lambdas capture startTime, the request and the key array, which the result handlers
        // need after the task finishes.
        ThreadPoolManagerUtils.execute(TAG, "bindCard",
                new BindCardAndRegisterTask(getContext(), bindAndRegisterRequest,
                        genTransKeyResp -> handleBindKeyResult(startTime, genTransKeyResp),
                        bindCardResponse -> handleBindAndRegisterResult(startTime, bindAndRegisterRequest, publicKeyInfo,
                                bindCardResponse)));
    }

    private void handleBindAndRegisterResult(long startTime, BindAndRigisterRequest bindAndRegisterRequest,
                                             String[] publicKeyInfo, BindCardResponse bindAndRegisterResponse) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "bindAndRegister|addCardView is null.", false);
            return;
        }
        // For example, a task started at t and finished at t + 1500 reports a duration of 1500 ms.
        long duration = System.currentTimeMillis() - startTime;
        if (TextUtils.equals(bindAndRegisterResponse.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "bindAndRegister success ", false);
            BankCardOpsBiUtil.reportSignStartInputDuration(bindAndRegisterResponse.getResultCode(),
                    getBankInfoMap(), duration);
            RegisterReportUtil.reportEntrance("bind_and_register", addCardView.getCardNumber());
            // The device keys are stored under the request's clientTransId only after the server
            // accepts the bind.
            PublicKeyManager.getInstance(mContext).saveKey(bindAndRegisterRequest.clientTransId, publicKeyInfo);
            temporaryToken = bindAndRegisterResponse.getTemporaryToken();
            saveAccountInfo(getContext(), bindAndRegisterResponse);
            // run() is called directly, so this query finishes on the current thread before
            // isHasPayPwd is read below.
            new QuerySecurityInfoTask("", mContext, null).run();
            // 已设置交易密码
            if (PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
                addCardView.showRegisterPage();
                // The refresh broadcast is sent only in this branch; the success-screen branch
                // sends none.
                PetalPayCardUtil.sendRefreshCombinationCardBroadcast(addCardView.getContext());
            } else {
                // Without a pay password the flow ends on the success screen instead of the
                // register page.
                addCardView.showRegisterSuccess();
            }
        } else {
            LogPetalPay.info(TAG, "bindAndRegister failed. result code is " + bindAndRegisterResponse.getResultCode(),
                    false);
            BankCardOpsBiUtil.reportSignStartInput(bindAndRegisterResponse.getResultCode(),
                    bindAndRegisterResponse.getResultDesc(), getBankInfoMap(), duration);
            addCardView.showRegisterError(bindAndRegisterResponse.getResultCode(),
                    bindAndRegisterResponse.getDisplayMsg());
        }
    }

    /**
     * Marks the account as opened and stores the access and refresh tokens before
     * refreshAfterRegisterSuccess is called, so the tokens are already in place when that refresh
     * runs.
     */
    private void saveAccountInfo(Context context, BindCardResponse bindAndRegisterResponse) {
        if (context == null || bindAndRegisterResponse == null) {
            LogPetalPay.info(TAG, "context or response is null. saveAccountInfo return", false);
            return;
        }
        PetalPayAccountManager.setAccountOpened(context, true);
        PetalPayAccountManager.getInstance(context).setPetalPayAccountAT(bindAndRegisterResponse.getAccessToken());
        PetalPayAccountManager.getInstance(context).setRefreshAccessToken(bindAndRegisterResponse.getRefreshToken());
        PetalPayAccountManager.getInstance(context).refreshAfterRegisterSuccess();
    }

    /**
     * The BI report is sent before the view check, so the failure is recorded even when no view is
     * attached.
     */
    private void handleBindKeyResult(long startTime, GenTransKeyResp genTransKeyResp) {
        LogPetalPay.info(TAG, "genTransKeyResp result code is " + genTransKeyResp.getResultCode(), false);
        long duration = System.currentTimeMillis() - startTime;
        BankCardOpsBiUtil
                .reportSignStartInput(genTransKeyResp.getResultCode(), genTransKeyResp.getResultDesc(),
                        getBankInfoMap(), duration);
        if (addCardView == null) {
            LogPetalPay.warn(TAG, "bindAndRegister|addCardView is null.", false);
            return;
        }
        addCardView.showRegisterError(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
    }

    /**
     * Nothing runs after a bind in this flow; the post-bind steps are handled in
     * handleBindAndRegisterResult.
     */
    @Override
    public void afterBindCard(Activity activity, String... signNos) {

    }

    @Override
    public String getTemporaryToken() {
        return temporaryToken;
    }

    @Override
    public boolean isSupportsVerifyCode() {
        return false;
    }

    /**
     * Together with isSupportsVerifyCode returning false, this fixed answer tells callers that
     * this flow starts with a pre-bind call.
     */
    @Override
    public boolean isSupportsPreBind() {
        return true;
    }
}
