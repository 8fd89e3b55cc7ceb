/*
 * Drives a two-step card binding that carries promotion data, then opens the result page.
 * preBindCard sends a pre-bind request on the thread pool, and dealWithPreBindResponse keeps the
 * returned preSignNo. bindCard then sends that preSignNo with the user's verification code, and
 * handleBindCardResult stores the response and the temporary token. afterBindCard reads that
 * stored response to copy promotion details into the result activity. So the call order is
 * preBindCard, bindCard, afterBindCard, and they share the preSignNo, accountNo, bindCardResponse
 * and temporaryToken fields. Every step that touches the UI first checks that the view is a
 * PromotionBindCardView.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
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
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardResultActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.PromotionBindCardView;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

public class PromotionBindCardPresenterImpl extends CommonAddCardPresenter {

    private static final String TAG = "PromotionBindCardPresenterImpl";

    /**
     * Last bind response. It stays null until a bind call returns, and afterBindCard reads its
     * promotion info.
     */
    private BindCardResponse bindCardResponse;

    /**
     * Set only on a successful bind, so getTemporaryToken returns null before that or after a
     * failed bind.
     */
    private String temporaryToken;

    /**
     * Starts empty and is overwritten by each preBindCard call.
     */
    private String accountNo = "";

    /**
     * The response is stored before the context and view check, so afterBindCard can still read
     * its promotion info even when the UI is gone and nothing is shown.
     */
    private void handleBindCardResult(long startBindTime, BindCardResponse bindCardResponse1) {
        bindCardResponse = bindCardResponse1;
        if (getContext() == null || !(getView() instanceof PromotionBindCardView)) {
            LogPetalPay.warn(TAG, "handleBindCardResult -> context or view is not available", false);
            return;
        }
        // The elapsed milliseconds since bindCard started. For example, a start of 1000 and a
        // current time of 3500 gives 2500 ms for the report.
        long useBindCardTimes = System.currentTimeMillis() - startBindTime; // 绑卡耗时
        String resultCode = bindCardResponse.getResultCode();
        // "000000" is the only code this method treats as success. Every other code goes to the
        // error branch.
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "commonBindCard success ", false);
            BankCardOpsBiUtil.reportStartOtpSendDuration(resultCode, getBankInfoMap(), useBindCardTimes);
            // update cache
            BankCardManager.getInstance().queryBindCards(getContext().getApplicationContext(),
                    (LoadBankCardCallback) null);
            temporaryToken = bindCardResponse.getTemporaryToken();
            ((PromotionBindCardView) getView()).showBindLoading();
            // The broadcast is sent after the bind-card cache query is issued and the token is
            // saved.
            PetalPayCardUtil.sendRefreshCombinationCardBroadcast(getContext());
        } else {
            // The failure report carries the result description, while the view gets the display
            // message instead.
            BankCardOpsBiUtil.reportStartOtpSend(
                    resultCode, bindCardResponse.getResultDesc(), getBankInfoMap(), useBindCardTimes);
            LogPetalPay.warn(TAG, "commonBindCard failed. result code is " + resultCode, false);
            ((PromotionBindCardView) getView()).showBindError(resultCode, bindCardResponse.getDisplayMsg());
        }
    }

    /**
     * Needs no setup, because every piece of state is set by the bind calls themselves.
     */
    @Override
    public void init() {

    }

    @Override
    public String getAccountNo() {
        // Returns an empty string until preBindCard has run.
        return accountNo;
    }

    /**
     * Logs the callback and passes the response on unchanged.
     */
    private void onPreBindCardResult(PreBindCardResponse preBindCardResponse) {
        LogPetalPay.info(TAG, "preBindCard onResult", false);
        dealWithPreBindResponse(preBindCardResponse);
    }

    /**
     * 绑卡后返回操作
     */
    @Override
    public void afterBindCard(Activity activity, String... args) {
        LogPetalPay.info(TAG, "doOtherActionAfterBindCard Other", false);
        // 直接返回结果页
        Intent intent = new Intent();
        // The result page is opened with add_card_result set to true, whatever the state of the
        // stored response.
        intent.setClass(activity, PetalPayAddCardResultActivity.class);
        intent.putExtra("add_card_result", true);
        // If no bind response or no promotion info is available, the result page gets only the
        // add_card_result flag.
        if (bindCardResponse != null && bindCardResponse.getPromotionBasicInfo() != null) {
            intent.putExtra("promotion_show_msg",
                    bindCardResponse.getPromotionBasicInfo().getShowMsg());
            intent.putExtra("promotion_award_type",
                    bindCardResponse.getPromotionBasicInfo().getAwardType());
            intent.putParcelableArrayListExtra("promotion_award_list",
                    bindCardResponse.getPromotionBasicInfo().getAwards());
            intent.putExtra("promotion_result",
                    bindCardResponse.getPromotionBasicInfo().getPromotionResult());
            intent.putExtra("promotion_result_desc",
                    bindCardResponse.getPromotionBasicInfo().getPromotionResultDesc());
        }
        // The result page is launched before the current activity is finished, so the user lands
        // on it.
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    @Override
    public boolean isSupportsPreBind() {
        // Fixed to true, so callers treat this flow as needing a pre-bind step.
        return true;
    }

    @Override
    public boolean isSupportsVerifyCode() {
        // Fixed to true, so callers collect a verification code for bindCard.
        return true;
    }

    @Override
    public void preBindCard(Context context, BindCardElement bindCardElement) {
        LogPetalPay.info(TAG, "preBindCard start", false);
        // Clears any preSignNo from an earlier attempt, so a failed pre-bind cannot leave a stale
        // number for bindCard to send.
        preSignNo = "";
        // The account number is saved before the view check, so getAccountNo reflects this call
        // even when the request is not sent.
        accountNo = bindCardElement.getAccountNo();
        if (!(getView() instanceof PromotionBindCardView)) {
            LogPetalPay.warn(TAG, "preBindCard -> getView() instanceof PromotionBindCardView is false", false);
            return;
        }
        PreBindCardRequest preBindCardRequest = PetalPayCardUtil.toPreBindCardRequest(bindCardElement);
        // The channel field of the request is filled with the view's card number.
        preBindCardRequest.setChannel(((PromotionBindCardView) getView()).getCardNumber());
        PreBindWithPetalPayAtTask task =
                new PreBindWithPetalPayAtTask(
                        context,
                        preBindCardRequest,
                        (genTransKeyResp) -> {
                            dealWithGenTransKeyResp(genTransKeyResp);
                        },
                        (preBindCardResp) -> {
                            onPreBindCardResult(preBindCardResp);
                        });
        // Only queues the task. Results come back through the two callbacks above.
        ThreadPoolManagerUtils.execute(TAG, "preBindCard", task);
    }

    /**
     * Has three outcomes. Success with a preSignNo hides the loading UI. Success without one, and
     * any failure, both show a bind result with the display message.
     */
    private void dealWithPreBindResponse(PreBindCardResponse resp) {
        if (!(getView() instanceof PromotionBindCardView)) {
            LogPetalPay.warn(TAG, "dealWithPreBindResponse -> getView() instanceof PromotionBindCardView is false",
                    false);
            return;
        }
        String resultCode = resp.getResultCode();
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "preBindCard success ", false);
            preSignNo = resp.getPreSignNo();
            // A success code with an empty preSignNo is still reported and shown as a result,
            // because bindCard would have nothing to send.
            if (!TextUtils.isEmpty(preSignNo)) {
                LogPetalPay.info(TAG, "preBindCard success,preSignNo is not null", false);
                BankCardOpsBiUtil.reportStartOtpSend(resultCode, getBankInfoMap());
                ((PromotionBindCardView) getView()).hideBindLoading();
            } else {
                BankCardOpsBiUtil.reportStartOtpSend(resultCode, "preSignNo is null", getBankInfoMap());
                ((PromotionBindCardView) getView()).showBindResult(resultCode, resp.getDisplayMsg());
                LogPetalPay.warn(TAG, "preBindCard success, but preSignNo is null", false);
            }
        } else {
            BankCardOpsBiUtil.reportStartOtpSend(resultCode, resp.getDisplayMsg(), getBankInfoMap());
            ((PromotionBindCardView) getView()).showBindResult(resultCode, resp.getDisplayMsg());
            LogPetalPay.warn(TAG, "preBindCard failed. result code is " + resultCode, false);
        }
    }

    /**
     * The BI report is made before the view check, so it is recorded even when no matching view is
     * attached.
     */
    private void dealWithGenTransKeyResp(GenTransKeyResp resp) {
        LogPetalPay.info(TAG, "genTransKeyResp result code is " + resp.getResultCode(), false);
        BankCardOpsBiUtil.reportStartOtpSend(resp.getResultCode(), resp.getDisplayMsg(), getBankInfoMap());
        if (getView() instanceof PromotionBindCardView) {
            ((PromotionBindCardView) getView()).showBindResult(resp.getResultCode(), resp.getDisplayMsg());
        }
    }

    /**
     * Sends whatever preSignNo holds. That is an empty string if the last preBindCard did not get
     * one.
     */
    private void promotionBindCard(String verCode, long startBindTime) {
        if (!(getView() instanceof PromotionBindCardView)) {
            LogPetalPay.warn(TAG, "promotionBindCard -> getView() instanceof PromotionBindCardView is false",
                    false);
            return;
        }
        BindCardRequest bindCardRequest = new BindCardRequest();
        bindCardRequest.setPreSignNo(preSignNo);
        bindCardRequest.setVerifyCode(verCode);
        // Card number and holder name go into channel and channelPage, the same way preBindCard
        // fills channel.
        bindCardRequest.setChannel(((PromotionBindCardView) getView()).getCardNumber());
        bindCardRequest.setChannelPage(((PromotionBindCardView) getView()).getCardHolderName());
        BindCardTask task =
                new BindCardTask(
                        getContext(),
                        bindCardRequest,
                        (bindCardResponse) -> {
                            // The start time is captured by the lambda, so the reported duration
                            // covers the whole request.
                            handleBindCardResult(startBindTime, bindCardResponse);
                        });
        ThreadPoolManagerUtils.execute(TAG, "commonBindCard", task);
    }

    @Override
    public void bindCard(String verifyCode, String payPassword) {
        LogPetalPay.info(TAG, "bindCard start.", false);
        // Without a context nothing is sent and the view gets no callback.
        if (getContext() == null) {
            LogPetalPay.warn(TAG, "bindCard|getContext is null.", false);
            return;
        }
        // Taken before the request is built, so the duration also includes request setup.
        final long startBindTime =
                System.currentTimeMillis(); // 开始绑卡耗时
        LogPetalPay.info(TAG, "bindCard -> promotionBindCard", false);
        promotionBindCard(verifyCode, startBindTime);
    }

    @Override
    public String getTemporaryToken() {
        return temporaryToken;
    }
}
