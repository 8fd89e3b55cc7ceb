/*
 * Entry point for the card-loss flow. Each of the four methods wraps its arguments in a dedicated
 * task, submits it to ThreadPoolFactory under pool type 10010 and returns immediately. Results
 * arrive later through the given ResultCall. The singleton keeps no state of its own, so the order
 * of apply, change or confirm, and reactivation is set by the presenters, not enforced here.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostActiveRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostActiveResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.task.CardLostActiveTask;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.task.CardLostApplyTask;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.task.CardLostConfirmTask;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.task.CardLostTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class CardLostModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "CardLostModel";

    public static class Singleton {
        public static final CardLostModel INSTANCE = new CardLostModel();

        public static CardLostModel getInstance() {
            return INSTANCE;
        }
    }

    public static CardLostModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Fetches the loss application data for the card id in str. CardLostPresenter caches the first
     * successful response of this call.
     */
    public void applyLost(Context context, String str, ResultCall<CardLostApplyResponse> resultCall) {
        ThreadPoolFactory.executeByType(10010, TAG, "applyLost", new CardLostApplyTask(context, str, resultCall));
    }

    /**
     * Passes the request, the string and the int through to CardLostTask unchanged. Its caller in
     * CardLostPresenter is marked deprecated.
     */
    public void change2Lost(Context context, ResultCall<CardManagerChangeResponse> resultCall, CardLostRequest cardLostRequest, String str, int i) {
        ThreadPoolFactory.executeByType(10010, TAG, "change2Lost", new CardLostTask(context, resultCall, cardLostRequest, str, i));
    }

    /**
     * The response's transaction id is what CardLostPresenter polls after a successful confirm.
     */
    public void confirmLost(Context context, ResultCall<CardManagerChangeResponse> resultCall, CardLostConfirmRequest cardLostConfirmRequest) {
        ThreadPoolFactory.executeByType(10010, TAG, "confirmLost", new CardLostConfirmTask(context, resultCall, cardLostConfirmRequest));
    }

    /**
     * Submits a reactivation request that CardLostActivePresenter has already filled with face id,
     * encoded return URL and link value.
     */
    public void lostActive(Context context, ResultCall<CardLostActiveResponse> resultCall, CardLostActiveRequest cardLostActiveRequest) {
        ThreadPoolFactory.executeByType(10010, TAG, "lostActive", new CardLostActiveTask(context, resultCall, cardLostActiveRequest));
    }
}
