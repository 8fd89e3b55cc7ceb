/*
 * Declares the bank-card notification calls that BankCardServerLogic implements. Through
 * WalletProcessTraceBase it also brings in the setProcessPrefix and resetProcessPrefix pair that
 * the implementation uses to build its log prefix. Callers holding only this type cannot reach the
 * implementation's TSM state, UMPS token update or VISA methods, which sit outside it.
 */
package com.huawei.nfc.carrera.lifecycle;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.common.callback.BankCardCommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPGetTransactionDetailsCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPPersonalizedResultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;
import com.huawei.nfc.carrera.logic.model.BankCardOperateModel;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.Map;

public interface BankCardServerLogicApi extends WalletProcessTraceBase {
    void getTransactionDetails(Context context, Map<String, String> transactionParam, HandleCUPGetTransactionDetailsCallback handleCUPGetTransactionDetailsCallback);

    void notifyCupCardOperation(BankCardOperateModel bankCardOperateModel);

    void notifyCupCardPersonalized(String aid, String orderNo, String cardNo, HandleCUPPersonalizedResultCallback handleCUPPersonalizedResultCallback);

    void notifyUmpsCardOperation(String tokenId, String operation, String password, HandleCardOperateResultCallback handleCardOperateResultCallback);

    /**
     * In the implementation, shouldNotifyCardNo selects between two operator calls, and hasPinSet
     * is used only when shouldNotifyCardNo is false.
     */
    void notifyUmpsCardPersonalized(String token, String cardNo, String refNo, boolean shouldNotifyCardNo, boolean hasPinSet, BankCardCommonCallBack bankCardCommonCallBack);
}
