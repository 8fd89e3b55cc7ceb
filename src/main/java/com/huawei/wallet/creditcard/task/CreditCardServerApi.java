/*
 * Contract for the two credit card server queries, implemented by CreditCardServer; it also
 * inherits the process trace prefix methods of WalletProcessTraceBase.
 */
package com.huawei.wallet.creditcard.task;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.creditcard.request.AuthCodeRequest;
import com.huawei.wallet.creditcard.request.QueryMyCreditCardListRequest;
import com.huawei.wallet.creditcard.response.AuthCodeResponse;
import com.huawei.wallet.creditcard.response.QueryMyCreditCardListResponse;

public interface CreditCardServerApi extends WalletProcessTraceBase {
    QueryMyCreditCardListResponse queryMyCreditCardList(QueryMyCreditCardListRequest request);

    AuthCodeResponse queryAuthCode(AuthCodeRequest request);
}
