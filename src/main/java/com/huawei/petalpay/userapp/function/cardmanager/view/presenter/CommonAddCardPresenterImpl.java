/*
 * Runs the pre-bind then bind flow for a CommonAddCardView page. preBindCard stores the account
 * number and sends the pre-bind request. The pre-bind response supplies preSignNo, which bindCard
 * sends together with the verify code. A successful bind stores the temporary token and an upgrade
 * status, and afterBindCard uses that status to choose between an ID-card upload dialog and the
 * add-card result page. Calls are expected in the order init, preBindCard, bindCard, then
 * afterBindCard.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithPetalPayAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CommonAddCardView;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.idcard.helper.UploadIDCardDialogHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

/**
 * presenter of common add card page
 */
public class CommonAddCardPresenterImpl extends CommonAddCardPresenter {
    private static final String TAG = "CommonAddCardPresenterImpl";

    /**
     * Set in init from the base view. The response handlers return early when it is null.
     */
    private CommonAddCardView addCardView;

    private String temporaryToken;

    private String accountNo = "";

    /**
     * Stays 0 until a successful bind copies it from the response. afterBindCard branches on it.
     */
    private int upgradeStatus;

    /**
     * Fixed value passed to the add-card result page.
     */
    private String countryCode = "DE";

    /**
     * Target of the bind task's lambda, which passes in the start time. On "000000" it reports the
     * duration, reloads the bound cards, stores the token and upgrade status, shows the loading
     * state and broadcasts a refresh. Any other code is reported with its duration and shown
     * through showBindError.
     */
    private void onBindCardResult(long startTime, BindCardResponse response) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "bindCard|addCardView is null.", false);
            return;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "bindCard success ", false);
            BankCardOpsBiUtil.reportSignStartInputDuration(response.getResultCode(), getBankInfoMap(), costTime);
            // The explicit cast picks the LoadBankCardCallback overload. With null there is no
            // result handling here.
            BankCardManager.getInstance().queryBindCards(getContext().getApplicationContext(),
                (LoadBankCardCallback) null);
            temporaryToken = response.getTemporaryToken();
            upgradeStatus = response.getUpgradeStatus();
            addCardView.showBindLoading();
            PetalPayCardUtil.sendRefreshCombinationCardBroadcast(getContext());
        } else {
            LogPetalPay.info(TAG, "bindCard failed. result code is " + response.getResultCode(), false);
            BankCardOpsBiUtil
                .reportSignStartInput(response.getResultCode(), response.getResultDesc(), getBankInfoMap(), costTime);
            addCardView.showBindError(response.getResultCode(), response.getDisplayMsg());
        }
    }

    /**
     * Sets the activity result to 10000 before finishing, so the caller receives that code.
     */
    private static void finishActivity(Activity currentActivity) {
        currentActivity.setResult(10000);
        currentActivity.finish();
    }

    /**
     * An upgrade status of 4 shows the upload dialog with the status as a string; the activity
     * finishes when the dialog's callback runs. Any other status, including the default 0 when no
     * bind has succeeded, opens the result page with the country code, true, an empty string and
     * 20001. The token arguments are ignored.
     */
    @Override
    public void afterBindCard(Activity currentActivity, String... temporaryToken) {
        // 弹窗提示是否上传证件照
        if (upgradeStatus == 4) {
            UploadIDCardDialogHelper.showUploadIdCard(currentActivity, true,
                () -> finishActivity(currentActivity), Integer.toString(upgradeStatus));
        } else {
            LogPetalPay.info(TAG, "doOtherActionAfterBindCard Other", false);
            JumpPageCommonUtil.jumpToAddCardResult(currentActivity,
                countryCode, true, "",
                20001);
        }
    }

    /**
     * Target of the pre-bind task's response lambda. It logs and delegates.
     */
    private void onPreBindResult(PreBindCardResponse response) {
        LogPetalPay.info(TAG, "preBindCard onResult", false);
        dealWithPreBindResponse(response);
    }

    @Override
    public boolean isSupportsPreBind() {
        return true;
    }

    @Override
    public String getTemporaryToken() {
        return temporaryToken;
    }

    @Override
    public boolean isSupportsVerifyCode() {
        return true;
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    @Override
    public void init() {
        if (getView() != null) {
            addCardView = (CommonAddCardView) getView();
        }
    }

    /**
     * Unlike the cashier page, no mask is kept. addCardView is read without a check, so init must
     * already have found a view.
     */
    @Override
    public void preBindCard(Context context, BindCardElement bindCardElement) {
        LogPetalPay.info(TAG, "preBindCard start.", false);
        fillBankInfo(bindCardElement);
        // Clearing preSignNo before the new response arrives keeps an earlier attempt's value from
        // being sent by bindCard.
        preSignNo = "";
        accountNo = bindCardElement.getAccountNo();
        PreBindCardRequest preBindWithPetalPayRequest = PetalPayCardUtil
            .toPreBindCardRequest(bindCardElement);
        preBindWithPetalPayRequest.setChannel(addCardView.getCardNumber());
        ThreadPoolManagerUtils.execute(TAG,
            "preBindCard", new PreBindWithPetalPayAtTask(
            context, preBindWithPetalPayRequest, genTransKeyResp -> dealWithGenTransKeyResp(genTransKeyResp),
                preBindResponse -> onPreBindResult(preBindResponse)));
    }

    /**
     * Only "000000" counts as success. A success with a non-empty preSignNo hides the loading
     * state. A success with an empty preSignNo, or any failure, is shown through showBindResult.
     */
    private void dealWithPreBindResponse(PreBindCardResponse response) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "dealWithPreBindResponse|addCardView is null.", false);
            return;
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(), getBankInfoMap());
            LogPetalPay.info(TAG, "preBindCard success ", false);
            preSignNo = response.getPreSignNo();
            if (!TextUtils.isEmpty(preSignNo)) {
                addCardView.hideBindLoading();
            } else {
                addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
                LogPetalPay.info(TAG, "preBindCard success, but preSignNo is null", false);
            }
        } else {
            BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(), response.getResultDesc(),
                getBankInfoMap());
            addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
            LogPetalPay.info(TAG, "preBindCard failed. result code is " + response.getResultCode(), false);
        }
    }

    /**
     * Handles the transaction-key response from the pre-bind task. Whatever the code, it reports
     * it with the display message and shows both through showBindResult.
     */
    private void dealWithGenTransKeyResp(GenTransKeyResp response) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "preBindCard|addCardView is null.", false);
            return;
        }
        LogPetalPay.info(TAG, "genTransKeyResp result code is " + response.getResultCode(), false);
        BankCardOpsBiUtil
            .reportSignStartInput(response.getResultCode(), response.getDisplayMsg(), getBankInfoMap());
        addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
    }

    /**
     * Only the context is checked; addCardView is read directly when the request is built. The
     * request carries the preSignNo from the pre-bind step, and captcha is not read. The start
     * time travels with the lambda so onBindCardResult can report the duration.
     */
    @Override
    public void bindCard(String verifyCode, String captcha) {
        LogPetalPay.info(TAG, "bindCard start.", false);
        if (getContext() == null) {
            LogPetalPay.info(TAG, "bindCard|getContext is null.", false);
            return;
        }
        final long startTime = System.currentTimeMillis();
        BindCardRequest bindCardRequest = new BindCardRequest();
        bindCardRequest.setPreSignNo(preSignNo);
        bindCardRequest.setVerifyCode(verifyCode);
        bindCardRequest.setChannel(addCardView.getCardNumber());
        bindCardRequest.setChannelPage(addCardView.getCardHolderName());
        ThreadPoolManagerUtils.execute(TAG,
            "bindCard", new BindCardTask(getContext(),
            bindCardRequest, bindCardResponse -> onBindCardResult(startTime, bindCardResponse)));
    }
}
