/*
 * Starts cashback network calls away from the caller's thread. Each public method wraps its
 * arguments in a task or an inline lambda, submits it to ThreadPoolFactory under this class's TAG
 * and a per-call name, and returns at once. Results reach the caller only through the ResultCall
 * passed in, which is invoked from inside the submitted work. One shared instance is reached
 * through getInstance, which defers to the nested holder class, and this class declares no
 * instance fields.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackWithdrawRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackStatQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.function.cashback.task.PeriodQueryCashbackTask;
import com.huawei.wallet.business.huaweicard.function.cashback.task.QueryCashBackStatTask;
import com.huawei.wallet.business.huaweicard.function.cashback.task.QueryCashbackBillTask;
import com.huawei.wallet.business.huaweicard.function.cashback.task.QueryTotalCashbackTask;
import com.huawei.wallet.business.huaweicard.function.cashback.task.WithdrawCashBackTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 现金提现 Model Layer
 */
public class CashBackServiceModel extends BaseHuaweiCardServiceModel {
    /**
     * 日志 TAG
     */
    public static final String TAG = "CashBackServiceModel";

    /**
     * Holder-class singleton: INSTANCE is created when Singleton is first initialized, and JVM
     * class initialization makes that happen once, even across threads.
     */
    public static CashBackServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 获取现金圈存的统计信息
     *
     * @param bankCardNo  银行卡号
     * @param aid         应用AID
     * @param filterModel 查询条件
     * @param context     Context
     * @param resultCall  call back
     */
    public void queryCashBackStat(final String bankCardNo, final String aid, final String filterModel, final Context context, final ResultCall<CashBackStatQueryResponse> resultCall) {
        final QueryCashBackStatTask queryCashBackStatTask = new QueryCashBackStatTask(bankCardNo, aid, filterModel, context, resultCall);

        // Returns immediately; the stat response arrives later, through resultCall, from the
        // submitted task.
        ThreadPoolFactory.executeByType(10010, TAG, "getCashBackStat", queryCashBackStatTask);
    }

    /**
     * 获取现金提现账单
     *
     * @param aid        应用AID
     * @param beginIndex 开始查询账单索引
     * @param pageSize   每页查询数量
     * @param context    Context
     * @param resultCall call back
     */
    public void queryCashbackBill(final String bankCardNo, final String aid, final String beginIndex, final String pageSize, final Context context, final ResultCall<CashBackBillQueryResponse> resultCall) {
        // The task receives the card number before the aid, in this method's order, and gets
        // beginIndex and pageSize as the same strings.
        final QueryCashbackBillTask queryCashbackBillTask = new QueryCashbackBillTask(bankCardNo, aid, beginIndex, pageSize, context, resultCall);

        ThreadPoolFactory.executeByType(10010, TAG, "getCashbackBill", queryCashbackBillTask);
    }

    /**
     * 获取指定日期范围内的现金提现
     */
    public void queryPeriodCashback(final Context context, final String aid, final ResultCall<CashBackPeiodQueryResponse> resultCall) {
        final PeriodQueryCashbackTask task = new PeriodQueryCashbackTask(context, aid, resultCall);

        ThreadPoolFactory.executeByType(10010, TAG, "getPeriodQuery", task);
    }

    /**
     * 获取历史现金圈存总额
     *
     * @param aid        应用AID
     * @param context    Context
     * @param resultCall call back
     */
    public void queryTotalCashback(final Context context, final String aid, final ResultCall<CashBackTotalQueryResponse> resultCall) {
        final QueryTotalCashbackTask queryTotalCashbackTask = new QueryTotalCashbackTask(context, aid, resultCall);

        ThreadPoolFactory.executeByType(10010, TAG, "getTotalCashback", queryTotalCashbackTask);
    }

    /**
     * 提现现金流
     *
     * @param aid          应用AID
     * @param amount       提现金额
     * @param transationId 提现交易ID
     */
    public void withdrawCashBack(final String aid, final String bankId, final String amount, final String transationId, final int withdrawTimes, final Context context, final ResultCall<CashBackWithdrawRespose> resultCall) {
        // The task constructor takes context first and bankId last, an order different from this
        // method's parameters. Keep the mapping in step if either signature changes.
        final WithdrawCashBackTask queryCashbackBillTask = new WithdrawCashBackTask(context, aid, amount, transationId, withdrawTimes, resultCall, bankId);

        ThreadPoolFactory.executeByType(10010, TAG, "getWithdrawCashBack", queryCashbackBillTask);
    }

    /**
     * 提现现金流: the caller has built the client pass info already; the request names no card.
     *
     * @param amount         提现金额
     * @param clientPassInfo 客户端验证信息
     */
    public void getWithdrawCashBack(final String amount, final ClientPassInfo clientPassInfo, final Context context, final ResultCall<CashBackWithdrawRespose> resultCall) {
        // Unlike the other methods, the request is built inside the pooled lambda, and
        // CashBackServiceImpl is called synchronously there. The response is then handed over
        // within that same piece of work.
        ThreadPoolFactory.executeByType(10010, TAG, "getWithdrawCashBack", () -> {
            CashBackWithdrawRequest request = new CashBackWithdrawRequest(null);
            // Only amount and clientPassInfo are set on the request after construction.
            request.setAmount(amount);
            request.setClientPassInfo(clientPassInfo);
            CashBackWithdrawRespose response = new CashBackServiceImpl(context).withdrawCashBack(request);
            // A null callback is allowed: the withdraw still runs and its response is discarded.
            if (resultCall != null) {
                resultCall.onResult(response);
            }
        });
    }

    /**
     * 单例 instance
     */
    public static class Singleton {
        /**
         * Public and final, so code can also read it directly without going through getInstance.
         */
        public static final CashBackServiceModel INSTANCE = new CashBackServiceModel();

        public static CashBackServiceModel getInstance() {
            return INSTANCE;
        }
    }
}
