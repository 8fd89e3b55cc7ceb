/*
 * Drives adding a bank card while resetting the pay password, as a presenter for a
 * CommonAddCardView. preBindCard runs a pre-reset task on the thread pool, and its success result
 * stores preSignNo, requestNo and bindResetType. A later bindCard call either checks an SMS code
 * against requestNo (type 2) or submits a bind request with preSignNo. Either success stores a
 * temporary token, which afterBindCard encrypts and hands to the pay password page. The view is
 * taken in init, and every response handler returns early while it is still null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreResetPayPwdTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CommonAddCardView;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.callback.CommonPwdCallback;
import com.huawei.petalpay.usercommon.ui.passwords.helper.CommonPayPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PreResetReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SmsCodeCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PreResetResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

/**
 * 绑卡重置支付密码
 */
public class AddCardAndResetPwdPresenterImpl extends CommonAddCardPresenter {
    private static final String TAG = "AddCardAndResetPwdPresenterImpl";

    /**
     * 跳转到“支付密码”页面的请求码
     */
    private static final int REQUEST_CODE_FOR_SETTING_PAY_PWD = 112;

    /**
     * Empty until a successful pre-reset sets it; submitSmsCode sends it so the server can match
     * the SMS check to that pre-reset.
     */
    private String requestNo = "";
    private CommonAddCardView addCardView;
    /**
     * Copied from the card element in preBindCard and returned unchanged by getAccountNo.
     */
    private String accountNo = "";
    /**
     * Null until an SMS check or bind request succeeds; afterBindCard encrypts whatever value is
     * here at the time it runs.
     */
    private String temporaryToken;

    /**
     * 绑卡重置类型，为 2 时走短信校验流程
     */
    private int bindResetType = 0;

    @Override
    public boolean isSupportsVerifyCode() {
        return false;
    }

    @Override
    public boolean isSupportsPreBind() {
        return false;
    }

    /**
     * The code comes from bindCard's first argument and is paired with requestNo from the
     * pre-reset, so this only makes sense after handlePreResetResponse has succeeded.
     */
    private void submitSmsCode(String code) {
        LogPetalPay.info(TAG, "verifySmsCode start", false);
        SmsCodeCheckReq req = new SmsCodeCheckReq();
        req.setVerifyCode(code);
        req.setRequestNo(requestNo);
        if (getContext() == null) {
            LogPetalPay.info(TAG, "verifySmsCode|getContext() == null", false);
            return;
        }
        CommonPayPwdHelper.verifySmsCode(getContext(), req, new CommonPwdCallback.VerifySmsCodeCallback() {
            @Override
            public void verifySmsCode(SmsCodeCheckResp result) {
                if (addCardView == null) {
                    LogPetalPay.info(TAG, "verifySmsCode|addCardView is null", false);
                    return;
                }

                // A null reply becomes a system-error response, so it takes the failure branch and
                // the view still gets an error instead of the flow stopping silently.
                if (result == null) {
                    LogPetalPay.info(TAG, "verifySmsCode failed. result is null ", false);
                    result = BaseResponse.initWithSystemError(new SmsCodeCheckResp());
                }

                // 业务成功
                if (TextUtils.equals(result.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "verifySmsCode success ", false);
                    // Kept for afterBindCard; the loading state and the broadcast that refreshes
                    // the card list follow only on success.
                    temporaryToken = result.getTemporaryToken();
                    PayTransOpsUtil.reportResetTransSmsSuccess(getBankInfoMap());
                    addCardView.showBindLoading();
                    PetalPayCardUtil.sendRefreshCombinationCardBroadcast(addCardView.getContext());
                } else {
                    LogPetalPay.info(TAG, "verifySmsCode failed. result code is " + result.getResultCode(), false);
                    PayTransOpsUtil.reportResetTransSmsFailed(result.getResultCode(),
                            result.getDisplayMsg(), getBankInfoMap());
                    addCardView.showBindError(result.getResultCode(), result.getDisplayMsg());
                }
            }
        });
    }

    @Override
    public void preBindCard(Context context, BindCardElement element) {
        LogPetalPay.info(TAG, "preResetPayPwd start.", false);
        // Cleared first so a preSignNo left from an earlier attempt cannot be reused by
        // bindNewCard if this pre-reset fails.
        preSignNo = "";
        fillBankInfo(element); // for bi
        accountNo = element.getAccountNo();

        PreResetReq req = PetalPayCardUtil.toPreResetReq(element);
        // The task gets two handlers: one for the transaction-key reply and one for the pre-reset
        // reply; neither is called on this thread.
        ThreadPoolManagerUtils.execute(TAG, "preBindCard",
                new PreResetPayPwdTask(context, req, this::handleGenTransKeyResponse, this::handlePreResetResult));
    }

    /**
     * On success this records the three values later steps depend on and hides the loading state
     * so the user can enter a code; on failure it shows the result and leaves those fields as they
     * were.
     */
    private void handlePreResetResponse(PreResetResp result) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "dealWithPreResetResp|addCardView is null", false);
            return;
        }
        if (result == null) {
            LogPetalPay.info(TAG, "preResetPayPwd failed. result is null ", false);
            result = BaseResponse.initWithSystemError(new PreResetResp());
        }

        if (TextUtils.equals(result.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "preResetPayPwd success ", false);
            preSignNo = result.getPreSignNo();
            requestNo = result.getRequestNo();
            // Only the value 2 switches bindCard to the SMS path; any other value, including the
            // default 0, binds with preSignNo.
            bindResetType = result.getBindResetType();
            PayTransOpsUtil.reportResetTransPreSuccess(getBankInfoMap());
            addCardView.hideBindLoading();
        } else {
            PayTransOpsUtil.reportResetTransPreFailed(result.getResultCode(),
                    result.getDisplayMsg(), getBankInfoMap());
            addCardView.showBindResult(result.getResultCode(), result.getDisplayMsg());
            LogPetalPay.info(TAG, "preResetPayPwd failed. result code is " + result.getResultCode(), false);
        }
    }

    private void handlePreResetResult(PreResetResp result) {
        LogPetalPay.info(TAG, "preResetPayPwd onResult", false);
        handlePreResetResponse(result);
    }

    @Override
    public void bindCard(String payPwd, String smsCode) {
        // The first argument is used in both branches and smsCode is ignored. With bindResetType 2
        // it goes to submitSmsCode as the SMS code; otherwise it becomes the bind request's verify
        // code.
        if (bindResetType == 2) {
            // 发送短信校验
            submitSmsCode(payPwd);
        } else {
            // 绑新卡
            bindNewCard(payPwd);
        }
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * Needs preSignNo from a successful pre-reset; if the context is gone, nothing is sent and the
     * view gets no callback.
     */
    private void bindNewCard(String payPwd) {
        LogPetalPay.info(TAG, "bindNewCard start", false);
        BindCardRequest request = new BindCardRequest();
        request.setPreSignNo(preSignNo);
        request.setVerifyCode(payPwd);
        request.setChannelPage("APP_206_01");
        if (getContext() == null) {
            LogPetalPay.info(TAG, "bindNewCard|getContext() == null", false);
            return;
        }
        ThreadPoolManagerUtils.execute(TAG, "bindNewCard", new BindCardTask(getContext(), request,
                bindCardResponse -> handleBindCardResponse(bindCardResponse)));
    }

    /**
     * A null reply is turned into a system error, as in the other handlers. On success the bound
     * card list is queried again with no callback, the token is stored and the refresh broadcast
     * is sent.
     */
    private void handleBindCardResponse(BindCardResponse result) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "bindNewCard|addCardView == null", false);
            return;
        }

        if (result == null) {
            LogPetalPay.info(TAG, "bindCard failed. result is null ", false);
            result = BaseResponse.initWithSystemError(new BindCardResponse());
        }

        // 绑卡成功
        if (TextUtils.equals(result.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "bindCard success ", false);
            PayTransOpsUtil.reportResetTransSmsSuccess(getBankInfoMap());
            // 查询绑卡结果
            BankCardManager.getInstance().queryBindCards(getContext().getApplicationContext(),
                    (LoadBankCardCallback) null);
            temporaryToken = result.getTemporaryToken();
            addCardView.showBindLoading();
            PetalPayCardUtil.sendRefreshCombinationCardBroadcast(getContext());
        } else {
            LogPetalPay.info(TAG, "bindCard failed. result code is " + result.getResultCode(), false);
            PayTransOpsUtil.reportResetTransSmsFailed(result.getResultCode(), result.getResultDesc(), getBankInfoMap());
            addCardView.showBindError(result.getResultCode(), result.getDisplayMsg());
        }
    }

    /**
     * The token arguments are not used; the stored temporaryToken is encrypted before it is
     * passed, and request code 112 lets the calling activity recognise the password page's result.
     */
    @Override
    public void afterBindCard(Activity context, String... token) {
        JumpPageCommonUtil.jumpToPayPasswordWithToken(context,
                PetalPayAegisAESUtil.encryptAegisPersistent(temporaryToken), REQUEST_CODE_FOR_SETTING_PAY_PWD);
    }

    /**
     * Whatever code arrives, this shows it through showBindResult and reports it as a pre-reset
     * failure; it stores nothing and does not continue the flow.
     */
    private void handleGenTransKeyResponse(GenTransKeyResp result) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "preResetPayPwd|addCardView is null.", false);
            return;
        }
        if (result == null) {
            LogPetalPay.info(TAG, "genTransKeyResp is null.", false);
            result = BaseResponse.initWithSystemError(new GenTransKeyResp());
        }

        LogPetalPay.info(TAG, "genTransKeyResp result code is " + result.getResultCode(), false);
        addCardView.showBindResult(result.getResultCode(), result.getDisplayMsg());
        PayTransOpsUtil.reportResetTransPreFailed(result.getResultCode(), result.getDisplayMsg(), getBankInfoMap());
    }

    /**
     * Runs before any request so the handlers have a view; if getView() is null here, addCardView
     * stays null and every later response is only logged.
     */
    @Override
    public void init() {
        if (null != getView()) {
            this.addCardView = (CommonAddCardView) getView();
        }
    }

    /**
     * Returns null until one of the two success branches has stored a token.
     */
    @Override
    public String getTemporaryToken(){
        return temporaryToken;
    }
}
