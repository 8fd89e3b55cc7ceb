/*
 * Fetches bind-card promotion info for an account and an activity type on the thread pool, and
 * hands the outcome to a QueryPromotionView. The task takes two callbacks. The response callback
 * shows the promotion card on success or an error otherwise, while the GenTransKeyResp callback
 * always shows an error. Each path that reaches the view first checks that mContext and the view
 * are still present, then reports success or failure under the same DevOps event IDs before
 * updating the view.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.PromotionBindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.QueryPromotionView;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

/**
 * 查询绑卡活动信息
 *
 */
public class QueryPromotionImpl extends BasePresenter<QueryPromotionView> {
    private static final String TAG = "QueryPromotionImpl";

    @Override
    public void init() {

    }

    /**
     * An empty or null account number ends the call without a request and without any view
     * callback, so the view is left waiting.
     */
    public void queryPromotionInfo(String accountNo, int activityType) {
        LogPetalPay.info(TAG, "queryPromotionInfo start.", false);
        if (TextUtils.isEmpty(accountNo)) {
            LogPetalPay.error(TAG, "queryPromotionInfo -> accountNo is null.", false);
            return;
        }
        PromotionBindCardRequest request = new PromotionBindCardRequest();
        request.setAccountNo(accountNo);
        request.setActivityType(activityType);
        // The first callback handles the promotion response. The lambda handles a GenTransKeyResp,
        // which this presenter only ever treats as an error.
        PromotionBindCardTask promotionBindCardTask = new PromotionBindCardTask(mContext,
                request, new ResultCall<PromotionBindCardResponse>() {
            @Override
            public void onResult(PromotionBindCardResponse promotionBindCardResponse) {
                LogPetalPay.info(TAG, "queryPromotion onResult", false);
                dealWithPromotionBindCardResp(promotionBindCardResponse);
            }
        }, (GenTransKeyResp genTransKeyResp) -> {
            // Both guards run when the callback fires, so a cleared context or a detached view
            // drops the result silently.
            if (mContext == null) {
                LogPetalPay.warn(TAG, "queryPromotionInfo -> mContext is null.", false);
                return;
            }
            if (getView() == null) {
                LogPetalPay.warn(TAG, "queryPromotionInfo -> getView() is null.", false);
                return;
            }
            LogPetalPay.info(TAG, "queryPromotionInfo -> genTransKeyResp result code is "
                    + genTransKeyResp.getResultCode(), false);
            // Uses the same event IDs as the response path, so this failure is counted together
            // with promotion query failures.
            DevOpsBiUtil.reportFail("Wallet_PetalPay_046",
                    "Wallet_PetalPay_046003",
                    genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
            getView().showPromotionError(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
        });
        // Logged before execute, because the request is only queued here, not finished.
        LogPetalPay.info(TAG, "queryPromotionInfo end.", false);
        ThreadPoolManagerUtils.execute(TAG, "queryPromotionInfo", promotionBindCardTask);
    }

    /**
     * Same context and view guards as the error lambda, then it splits on the result code.
     */
    private void dealWithPromotionBindCardResp(PromotionBindCardResponse promotionBindCardResponse) {
        if (mContext == null) {
            LogPetalPay.warn(TAG, "dealWithPromotionBindCardResp -> mContext is null.", false);
            return;
        }
        if (getView() == null) {
            LogPetalPay.warn(TAG, "dealWithPromotionBindCardResp -> getView() is null.", false);
            return;
        }
        String resultCode = promotionBindCardResponse.getResultCode();
        // "000000" is the only code that shows the promotion card. Any other code shows an error
        // with the response's display message.
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "dealWithPromotionBindCardResp success ", false);
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046",
                    "Wallet_PetalPay_046003", resultCode);
            getView().showPromotionCard(promotionBindCardResponse.getPromotionCardInfo());
        } else {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_046",
                    "Wallet_PetalPay_046003",
                    promotionBindCardResponse.getResultCode(),
                    promotionBindCardResponse.getDisplayMsg());
            getView().showPromotionError(promotionBindCardResponse.getResultCode(),
                    promotionBindCardResponse.getDisplayMsg());
            LogPetalPay.info(TAG, "dealWithPromotionBindCardResp failed. result code is " + resultCode,
                    false);
        }
    }
}
