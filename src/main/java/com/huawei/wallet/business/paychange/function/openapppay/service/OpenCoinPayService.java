/*
 * Declares the blocking create and confirm calls for coin open pay, each taking its request and
 * returning the matching reply type; the process prefix methods come from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.paychange.function.openapppay.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayConfirmReponse;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayCreateReponse;
import com.huawei.wallet.business.paychange.function.openapppay.request.CoinOpenPayCoinfirmRequest;
import com.huawei.wallet.business.paychange.function.openapppay.request.CoinOpenPayCreateRequest;

public interface OpenCoinPayService extends WalletProcessTraceBase {
    CoinOpenPayConfirmReponse confirmCoinPay(CoinOpenPayCoinfirmRequest coinOpenPayCoinfirmRequest);

    CoinOpenPayCreateReponse createCoinPay(CoinOpenPayCreateRequest coinOpenPayCreateRequest);
}
