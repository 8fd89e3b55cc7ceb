/*
 * Declares bank card operations for other modules: checking whether a card number is supported,
 * looking up its bank name, removing a stored card, and reading an applet version for an AID.
 * Card, issuer and supported-bank data are refreshed through a BankCardInfoRefresher, with results
 * passed to a callback. initManager takes a Context and sits alongside these, but the interface
 * itself does not fix an order of calls.
 */
package com.huawei.wallet.business.financialapi.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.wallet.business.bankcardcup.api.cardmanager.BankCardInfoRefresher;

import java.util.Map;

public interface IBankCardManagement {
    boolean isBankCardSupported(Context context, String bankCardNumber);

    /**
     * The int type is passed along with the refresher, and its meaning is left to the
     * implementation.
     */
    void refreshBankCardInfo(BankCardInfoRefresher bankCardInfoRefresher, int type, BankCardInfo bankCardInfo,
        QueryBankCardInfoCallback queryBankCardInfoCallback);

    void refreshIssuerInfo(BankCardInfoRefresher bankCardInfoRefresher, int type, BankIssuerInfo bankIssuerInfo,
        QueryBankIssuerInfoCallback queryBankIssuerInfoCallback);

    void initManager(Context context);

    String getBankName(Context context, String bankCardNumber);

    void refreshSupportBankInfo(BankCardInfoRefresher bankCardInfoRefresher,
        Map<String, SupportNFCBankInfo> map,
            QuerySupportBankInfoCallback querySupportBankInfoCallback);

    /**
     * Removes the card with this reference id from the local card store.
     */
    void removeCard(Context context, String cardRefId);

    /**
     * The applet version read from the SE for this AID, or null when it cannot be read.
     */
    String readAppletVersion(Context context, String aid);
}
