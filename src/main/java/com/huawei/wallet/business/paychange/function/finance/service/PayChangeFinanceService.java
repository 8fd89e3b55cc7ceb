/*
 * Declares the finance operations of the pay-change service, one method per operation. Each method
 * takes its own request type and returns a PayChangeResponse. The interface extends
 * WalletProcessTraceBase, so an implementation must also meet that type's contract.
 */
package com.huawei.wallet.business.paychange.function.finance.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.finance.request.CloseFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FianceBillQueryRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceDescQueryRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceFundDateRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceSwitchRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceUnsubsInfoRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceUnsubsRequest;
import com.huawei.wallet.business.paychange.function.finance.request.OpenFinanceRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryRiskQuestionRequest;
import com.huawei.wallet.business.paychange.function.finance.request.SubscribeRequest;

/**
 * Implementations may narrow each return type to a PayChangeResponse subtype, as
 * PayChangeFinanceServiceImp does. Callers holding only this interface see the base type and must
 * cast to reach operation-specific fields.
 */
public interface PayChangeFinanceService extends WalletProcessTraceBase {
    PayChangeResponse queryFinanceBill(FianceBillQueryRequest paramFianceBillQueryRequest);

    PayChangeResponse queryFinanceDesc(FinanceDescQueryRequest paramFinanceDescQueryRequest);

    PayChangeResponse queryFinanceList(QueryFinanceListRequest paramQueryFinanceListRequest);

    PayChangeResponse openFinance(OpenFinanceRequest paramOpenFinanceRequest);

    PayChangeResponse switchFinance(FinanceSwitchRequest paramFinanceSwitchRequest);

    PayChangeResponse closeFinance(CloseFinanceRequest paramCloseFinanceRequest);

    /**
     * The implementation also sends a BI report built from the request's bank id, so a caller must
     * pass a non-null request here.
     */
    PayChangeResponse queryFinanceAccount(QueryFinanceAccountRequest paramQueryFinanceAccountRequest);

    /**
     * This is the only operation that takes the plain base PayChangeRequest rather than an
     * operation-specific subclass, so any PayChangeRequest can be passed.
     */
    PayChangeResponse queryAllFinanceAccounts(PayChangeRequest paramPayChangeRequest);

    PayChangeResponse unsubscribeFinance(FinanceUnsubsRequest paramFinanceUnsubsRequest);

    PayChangeResponse queryUnsubsInfo(FinanceUnsubsInfoRequest paramFinanceUnsubsInfoRequest);

    PayChangeResponse subscribeFinance(SubscribeRequest paramSubscribeRequest);

    PayChangeResponse queryRiskQuestion(QueryRiskQuestionRequest paramQueryRiskQuestionRequest);

    PayChangeResponse queryFundDate(FinanceFundDateRequest paramFinanceFundDateRequest);
}
