/*
 * Service contract for four repayment server calls: fee trial, credit-card repayment, reminder
 * setup and record query. Each takes its own request bean and returns the matching response bean
 * directly rather than through a callback. Through WalletProcessTraceBase it also takes the
 * process-prefix calls that RepaymentServiceImp uses to tag its log lines.
 */
package com.huawei.wallet.business.paychange.function.repayment.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayRemindResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditServiceChargeResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CreditRepayInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRemindRequest;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRequest;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditServiceChargeRequest;
import com.huawei.wallet.business.paychange.function.repayment.request.CreditRepayInfoQueryRequest;

public interface RepaymentService extends WalletProcessTraceBase {
    /**
     * The fee comes from this separate call; CoinCreditRepayResponse has no fee field, so a fee
     * shown before repaying must be fetched here first.
     */
    CoinCreditServiceChargeResponse queryServiceCharge(CoinCreditServiceChargeRequest creditServiceChargeRequest);

    CoinCreditRepayResponse repayCreditCard(CoinCreditRepayRequest creditRepayRequest);

    CoinCreditRepayRemindResponse remindRepay(CoinCreditRepayRemindRequest creditRepayRemindRequest);

    CreditRepayInfoQueryResponse queryRepayRecord(CreditRepayInfoQueryRequest creditRepayInfoQueryRequest);
}
