/*
 * Defines the deposit and coin red-package operations, each taking one request object and
 * returning its matching response type directly rather than through a callback. Because it extends
 * WalletProcessTraceBase, an implementation also accepts a trace prefix; DepositServiceImpl uses
 * that prefix on its log lines. RedPackageServiceModel calls queryCoinRedPackage from a pool task
 * so that the blocking call stays off the caller's thread.
 */
package com.huawei.wallet.business.paychange.function.deposits.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageBillQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositDescQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositProductQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageBillQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.CoinRedPackageQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositDescQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositProductQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositSignRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositUnSignRequest;

public interface DepositService extends WalletProcessTraceBase {
    /**
     * In the implementation, both red-package queries may be answered locally, with no server
     * call, when no matching bank account is open.
     */
    CoinRedPackageBillQueryResponse queryCoinRedPackageBill(CoinRedPackageBillQueryRequest request);

    CoinRedPackageQueryResponse queryCoinRedPackage(CoinRedPackageQueryRequest request);

    DepositAccountQueryResponse queryDepositAccount(DepositAccountQueryRequest request);

    DepositDescQueryResponse queryDepositDesc(DepositDescQueryRequest request);

    /**
     * In the implementation, the history and account queries also pass their response to a BI
     * report before returning it.
     */
    DepositHistoryRecordResponse queryDepositHistory(DepositHistoryRecordRequest request);

    DepositProductQueryResponse queryDepositProduct(DepositProductQueryRequest request);

    DepositSignResponse signDeposit(DepositSignRequest request);

    DepositUnSignResponse unsignDeposit(DepositUnSignRequest request);
}
