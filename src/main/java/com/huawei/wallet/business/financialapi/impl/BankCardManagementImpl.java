/*
 * Implements bank card management mostly by delegation. Refresh requests go to the caller's
 * BankCardInfoRefresher, bank names and applet versions go to FinancialSEUtil, and support checks
 * and removal go to a NonPayCardManagment built per call. initManager is the only asynchronous
 * path: it starts a union account query whose callback records the open status through
 * UnionAccountInfoUtil. The class holds no fields, so its calls need no particular order.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.wallet.business.bankcardcup.api.cardmanager.BankCardInfoRefresher;
import com.huawei.wallet.business.financialapi.api.IBankCardManagement;
import com.huawei.wallet.business.financialapi.func.cardmanage.NonPayCardManagment;
import com.huawei.wallet.business.financialcommon.api.util.FinancialSEUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;

import java.util.Map;

@ApiDefine(uri = IBankCardManagement.class)
@Singleton
public class BankCardManagementImpl implements IBankCardManagement {
    @Override
    public void initManager(Context context) {
        // The answer arrives later through the lambda, which routes it to handleUnionCallback;
        // initManager itself returns before that happens.
        UnionAccountInfoUtil.queryUnionAccountInfo(context,
                (code, type, extra) -> handleUnionCallback(context, code, type, extra));
    }

    public static void handleUnionCallback(Context context, int code, Object type, Object extra) {
        // Only type is used: a String is stored as the open status unchanged, and any other value,
        // including null or an Integer such as 1, stores "0".
        UnionAccountInfoUtil.setOpenStatus(type instanceof String ? ((String) type) : "0");
    }

    @Override
    public void refreshIssuerInfo(BankCardInfoRefresher refresher, int bussinessID,
            BankIssuerInfo bankIssuerInfo,
            QueryBankIssuerInfoCallback callback) {
        // Each refresh method does no work of its own; the refresher passed in delivers the result
        // to the callback, so it must not be null.
        refresher.sendBankIssuerResult(bussinessID, bankIssuerInfo, callback);
    }

    @Override
    public boolean isBankCardSupported(Context context, String bankCardNumber) {
        NonPayCardManagment management = new NonPayCardManagment(context, bankCardNumber);
        return management.isSupported();
    }

    @Override
    public void refreshBankCardInfo(BankCardInfoRefresher refresher, int bussinessID,
            BankCardInfo bankIssuerInfo,
            QueryBankCardInfoCallback callback) {
        refresher.sendBankCardResult(bussinessID, bankIssuerInfo, callback);
    }

    @Override
    public String getBankName(Context context, String bankCode) {
        return FinancialSEUtil.getBankName(context, bankCode);
    }


    @Override
    public void refreshSupportBankInfo(BankCardInfoRefresher refresher,
            Map<String, SupportNFCBankInfo> countryBankMap,
            QuerySupportBankInfoCallback callback) {
        refresher.sendSupportedCardResult(countryBankMap, callback);
    }



    @Override
    public void removeCard(Context context, String cardRefId) {
        // The same constructor takes a card reference id here, where isBankCardSupported passes a
        // card number.
        new NonPayCardManagment(context, cardRefId).removeNonPayCard();
    }

    @Override
    public String readAppletVersion(Context context, String aid) {
        return FinancialSEUtil.readAppletVersion(context, aid);
    }
}
