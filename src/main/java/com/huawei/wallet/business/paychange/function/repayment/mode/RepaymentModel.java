/*
 * Single shared entry point for three repayment calls: the fee trial, the pay-type query and the
 * credit card repayment itself. Each method wraps its arguments in a task object and submits it to
 * ThreadPoolFactory under type 10010, with this class's tag and the method name. No method returns
 * a result. Outcomes reach the caller only through the ResultCall receiver that is handed to the
 * task.
 */
package com.huawei.wallet.business.paychange.function.repayment.mode;

import android.content.Context;

import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditServiceChargeResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRequest;
import com.huawei.wallet.business.paychange.function.repayment.task.CreditChargeTask;
import com.huawei.wallet.business.paychange.function.repayment.task.CreditRepayTask;
import com.huawei.wallet.business.paychange.function.repayment.task.PayTypeQueryTask;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class RepaymentModel extends BasePayChangeService {
    public static final String TAG = "RepaymentModel";

    /**
     * Holder class. INSTANCE is built when this nested class is first initialized, which the JVM
     * does once, so every getInstance call returns the same object.
     */
    public static class Singleton {
        public static final RepaymentModel INSTANCE = new RepaymentModel();

        public static RepaymentModel getInstance() {
            return INSTANCE;
        }
    }

    public static RepaymentModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 手续费试算
     */
    public void queryCharge(Context context, String ccyamt, String issuerId, ResultCall<CoinCreditServiceChargeResponse> receiver, String source) {
        // The amount goes in as the string ccyamt, together with the issuer id and the source.
        // Nothing is checked before the task is queued.
        ThreadPoolFactory.executeByType(10010, TAG, "queryCharge", new CreditChargeTask(context, ccyamt, issuerId, receiver, source));
    }

    /**
     * 查询pay方式
     */
    public void queryPayType(Context context, ResultCall<PayTypeQueryResponse> receiver, String bankRefId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryPayType", new PayTypeQueryTask(context, receiver, bankRefId));
    }

    /**
     * 信用卡还款
     */
    public void repayment(Context context, CoinCreditRepayRequest request, ResultCall<CoinCreditRepayResponse> receiver) {
        ThreadPoolFactory.executeByType(10010, TAG, "repayment", new CreditRepayTask(context, request, receiver));
    }
}
