/*
 * Builds a recharge trade request from an outside action and runs a RechargeTradeTask on the
 * thread pool, which is given the caller's response object. handleAction stores the unwrapped
 * request in the rechargeReq field. It then copies the bind id, limit type, bank id, decrypted
 * code and retry count into a PayChangeTradeRequest before starting the task.
 */
package com.huawei.wallet.business.paychange.base.strategy.impl;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeRechargeReq;
import com.huawei.wallet.business.paychange.base.strategy.IActionHandleStrategy;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.business.paychange.function.trade.task.RechargeTradeTask;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 充值
 */
public class RechargeBalanceStrategyImpl implements IActionHandleStrategy {
    public static final String LOG_TAG = "RechargeActionStrategyImpl";

    /**
     * Overwritten on every handleAction call, and set to null when the action carries no recharge
     * request, so it only holds the latest call's request.
     */
    public PayChangeRechargeReq rechargeReq;

    @Override
    public PayChangeRechargeReq preHandleActionParams(PayChangeOutActionReq requestComponentParams) {
        Object baseReq = requestComponentParams.getRequest();
        if (baseReq instanceof PayChangeRechargeReq) {
            return (PayChangeRechargeReq) baseReq;
        }
        return null;
    }

    @Override
    public void handleAction(Activity sourceActivity, PayChangeOutActionReq requestComponentParams,
        PayChangeActionResp resp) {
        // Any request type other than PayChangeRechargeReq yields null here; the method then logs
        // and returns without calling resp.
        rechargeReq = preHandleActionParams(requestComponentParams);
        if (rechargeReq == null) {
            LogPayChange.logDebug(LOG_TAG,
                "handleAction error action = " + requestComponentParams.getAction(), false);
            return;
        }
        PayChangeTradeRequest squashRequest = new PayChangeTradeRequest();
        squashRequest.setBindId(rechargeReq.getBindId());
        squashRequest.setAmount(rechargeReq.getLimitType());
        squashRequest.setBankId(requestComponentParams.getBankId());
        // Auth is turned off only for sources that PayChangeCommonUtil's zero-quota check accepts;
        // other sources keep the request's default.
        if (PayChangeCommonUtil.isHuaweiCardZeroQuotaUse(requestComponentParams.getSource())) {
            squashRequest.setNeedAuth(false);
        }
        TradeUtil.fillTradeRequest(squashRequest, rechargeReq.getDecryptedCode(), rechargeReq.getRetryCount());
        RechargeTradeTask rechargeTrade = new RechargeTradeTask(squashRequest, resp);
        // The source is passed to the task separately from the trade request, which does not carry
        // it.
        rechargeTrade.setSource(requestComponentParams.getSource());
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "recharge", rechargeTrade);
    }
}
