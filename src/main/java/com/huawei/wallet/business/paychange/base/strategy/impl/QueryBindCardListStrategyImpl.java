/*
 * Turns an outside card-list action into a QueryPayChangeCardRequest and runs a
 * QueryBindCardListTask on the thread pool, handing it the caller's response object.
 * preHandleActionParams unwraps the typed request from the generic action, and handleAction fills
 * the request and hands off. Results therefore reach the caller asynchronously through the task,
 * not as a return value.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeCardListQueryReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.task.QueryBindCardListTask;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 获取银行卡列表
 */
public class QueryBindCardListStrategyImpl implements IActionHandleStrategy {
    public static final String LOG_TAG = "QueryBindCardListActionStrategyImpl";

    @Override
    public PayChangeCardListQueryReq preHandleActionParams(PayChangeOutActionReq requestComponentParams) {
        // Returns null when the wrapped request is any other type, including null, since
        // instanceof is false for null.
        Object baseReq = requestComponentParams.getRequest();
        if (baseReq instanceof PayChangeCardListQueryReq) {
            return (PayChangeCardListQueryReq) baseReq;
        }
        return null;
    }

    @Override
    public void handleAction(Activity sourceActivity, PayChangeOutActionReq requestComponentParams,
        PayChangeActionResp resp) {
        PayChangeCardListQueryReq cardListQueryReq = preHandleActionParams(requestComponentParams);
        // A wrong or missing request is only logged; resp is never called, so the caller gets no
        // result for this action.
        if (cardListQueryReq == null) {
            LogPayChange.logDebug(LOG_TAG,
                "handleAction error action = " + requestComponentParams.getAction(), false);
            return;
        }
        QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
        // The flag is sent as the string "true" or "false", not as a boolean.
        request.setIsNeedMaxRechargeAmount(cardListQueryReq.isAutoQuery() ? "true" : "false");
        request.setBankId(requestComponentParams.getBankId());
        // Balance display is switched on only for sources that PayChangeCommonUtil's zero-quota
        // check accepts; for other sources the request keeps its default.
        if (PayChangeCommonUtil.isHuaweiCardZeroQuotaUse(requestComponentParams.getSource())) {
            request.setShowBalance(Boolean.TRUE);
        }
        String cardType = cardListQueryReq.getCardType();
        // TextUtils.isEmpty covers both null and "", so either one falls back to DEBIT.
        request.setCardType(TextUtils.isEmpty(cardType) ? "DEBIT" : cardType);

        ThreadPoolFactory.executeByType(
            10010, LOG_TAG, "queryBindCardList",
            new QueryBindCardListTask(request, cardListQueryReq.getQueryType(), resp));

    }

}
