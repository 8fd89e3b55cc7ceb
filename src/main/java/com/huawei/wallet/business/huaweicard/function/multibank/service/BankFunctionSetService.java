/*
 * Service contract for the blocking function-set query. Implementations also accept the process
 * prefixes used for logging through the inherited trace methods.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.multibank.request.BankFunctionSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;

/**
 * 一卡多行对不同的业务码查询不同行业务功能集ID
 */
public interface BankFunctionSetService extends WalletProcessTraceBase {

    BankFunctionSetQueryResponse queryBankFunctionSet(BankFunctionSetQueryRequest request);

}
