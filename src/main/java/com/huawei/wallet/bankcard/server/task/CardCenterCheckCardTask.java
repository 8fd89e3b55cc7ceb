/*
 * Runnable that sends one "cardCenter.check.card" request for an issuer id and card type, waits
 * for the reply and passes it to an optional callback.
 */
package com.huawei.wallet.bankcard.server.task;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.CardCenterCheckCardRequest;
import com.huawei.wallet.bankcard.server.response.CardCenterCheckCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class CardCenterCheckCardTask implements Runnable {
    public static final String TAG = "CardCenterCheckCardTask";

    public String bankIssuerId;

    public int cardType;

    public CommOneCallback<CardCenterCheckCardResponse> callback;

    public CardCenterCheckCardTask(String bankIssuerId, int cardType,
            CommOneCallback<CardCenterCheckCardResponse> callback) {
        this.bankIssuerId = bankIssuerId;
        this.cardType = cardType;
        this.callback = callback;
    }

    @Override
    public void run() {
        CardCenterCheckCardRequest checkCardRequest = new CardCenterCheckCardRequest();
        checkCardRequest.setBankIssuerId(bankIssuerId);
        // The int card type is sent as its decimal string; for example, 2 becomes "2".
        checkCardRequest.setCardType(String.valueOf(cardType));
        CardServerBaseResponse cardServerBaseResponse = new BankCardServer(
                BaseCommonContext.getInstance().getAppContext()).sendCardRequest(
                "cardCenter.check.card", checkCardRequest, CardCenterCheckCardResponse.class);
        // A null server reply is replaced by an empty CardCenterCheckCardResponse with return code
        // -99, so the callback gets a non-null object.
        if (cardServerBaseResponse == null) {
            LogC.errorWithFlagRaw(TAG, "response is null", false);
            cardServerBaseResponse = new CardCenterCheckCardResponse();
            cardServerBaseResponse.setReturnCode(-99);
        }

        LogC.infoWithFlag(TAG, "cardCenterCheckCard returnCode is " + cardServerBaseResponse.getReturnCode(), false);
        // With no callback, the result is only logged.
        if (callback != null) {
            callback.callback((CardCenterCheckCardResponse) cardServerBaseResponse);
        }
    }
}
