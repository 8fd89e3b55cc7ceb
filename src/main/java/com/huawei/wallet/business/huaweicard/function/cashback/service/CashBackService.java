/*
 * Declares the five cashback operations for a card: period, statistics, bill and total queries
 * plus a withdrawal. Each operation maps one request object to one response object. The tasks in
 * this package call these operations through CashBackServiceImpl, which turns them into REST
 * requests.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackPeiodQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackStatQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackTotalQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackWithdrawRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackStatQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;

public interface CashBackService extends WalletProcessTraceBase {
    CashBackPeiodQueryResponse queryCashBackPeriod(CashBackPeiodQueryRequest cashBackPeriodQueryRequest);

    CashBackStatQueryResponse queryCashBackStat(CashBackStatQueryRequest cashBackStatQueryRequest);

    CashBackBillQueryResponse queryCashBackBill(CashBackBillQueryRequest cashBackBillQueryRequest);

    /**
     * Implementations may answer without contacting the server; CashBackServiceImpl does so when
     * no account is logged in.
     */
    CashBackTotalQueryResponse queryTotalCashBack(CashBackTotalQueryRequest cashBackTotalQueryRequest);

    CashBackWithdrawRespose withdrawCashBack(CashBackWithdrawRequest cashBackWithdrawRequest);
}
