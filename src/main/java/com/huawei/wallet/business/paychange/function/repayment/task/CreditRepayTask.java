package com.huawei.wallet.business.paychange.function.repayment.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRequest;
import com.huawei.wallet.business.paychange.function.repayment.service.RepaymentServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.StringUtil;

/**
 * Background task that submits a credit-card repayment and hands the response, or a -99 fallback,
 * to the callback.
 */
public class CreditRepayTask implements WalletRunnable {

    /**
     * LogTag.
     */
    private static final String CREDIT_REPAY_TASK_TAG = "CreditRepayTask";

    /**
     * Context.
     */
    private final Context context;

    /**
     * Repayment request.
     */
    private final CoinCreditRepayRequest request;

    /**
     * Request result Call back Interface<T>.
     */
    private final ResultCall<CoinCreditRepayResponse> callback;

    /**
     * Construction method.
     *
     * @param context    context
     * @param request    request
     * @param callback   callback
     */
    public CreditRepayTask(Context context, CoinCreditRepayRequest request, ResultCall<CoinCreditRepayResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // request.getRiskInfo() must be non-null here. The token comes from getRiskTokenSync, so
        // run() waits for it before the repayment is sent. The new token replaces the old one only
        // when it passes the second StringUtil.isEmpty check.
        if (StringUtil.isEmpty(request.getRiskInfo().getRiskToken(), true)) {
            String riskToken = SafetyDetectMgr.getInstance().getRiskTokenSync();
            if (!StringUtil.isEmpty(riskToken, false)) {
                request.getRiskInfo().setRiskToken(riskToken);
            }
        }
        CardServerBaseResponse baseResponse = new RepaymentServiceImp(context).repayCreditCard(request);
        if (baseResponse == null) {
            LogPayChange.logDebug(CREDIT_REPAY_TASK_TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
            // A null service result is replaced with a -99 response so the callback always gets an
            // object.
            baseResponse = new CoinCreditRepayResponse();
            baseResponse.returnCode = -99;
        }
        // The raw cast is needed because baseResponse is typed as CardServerBaseResponse, while
        // the callback is declared for CoinCreditRepayResponse.
        if (callback != null) {
            ((ResultCall) callback).onResult(baseResponse);
        }
    }
}
