/*
 * Declares the calls the overseas payment screen makes on its presenter: taking launch arguments,
 * storing the transaction number and chosen card, building secure-element data for an amount and
 * currency, starting a payment with a password list, and querying its result by transaction
 * number, pay type and card.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.inter;

import android.os.Bundle;

import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePaySEData;

import java.util.List;

public interface IPresenterOnlinePay {
    OnlinePaySEData buildSeData(String transactionNo, String cardId, String amount, String currencyCode);

    void clear();

    void handleArguments(Bundle bundle);

    void queryPayResult(String transactionNo, int payType, String cardId, OnlinePayOrderInfo orderInfo);

    void setCardInfo(String cardId, String cardName);

    void setTransactionNo(String transactionNo);

    void startPayment(String transactionNo, String cardId, int payType, OnlinePayOrderInfo orderInfo, List<String> passwordList);
}
