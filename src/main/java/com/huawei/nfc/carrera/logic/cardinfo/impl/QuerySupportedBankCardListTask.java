/*
 * Produces the map of supported bank-card issuers by supplying bank-specific conversion rules to
 * QuerySupportedCardListTask under the label "BankCard". It can also run as a Runnable that hands
 * the resulting map to a callback. Both build methods accept only issuers of card type 1 and copy
 * the name, mode and supported card type into a SupportNFCBankInfo.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;

import java.util.Map;

public class QuerySupportedBankCardListTask
        extends QuerySupportedCardListTask<SupportNFCBankInfo>
        implements Runnable {

    public static final String TAG3 = "QuerySupportedBankCardListTask";

    public QuerySupportBankInfoCallback callback;

    /**
     * A support flag equal to this value always passes the flag check in
     * buildCardFromIssuerAndFlag; any other value passes only under the configuration described
     * there.
     */
    public static final String DEFAULT_SUPPORT_FLAG = "0";

    /**
     * With this constructor the callback stays null, so run still computes the map but delivers it
     * nowhere.
     */
    public QuerySupportedBankCardListTask(Context context) {
        super(context, "BankCard");
    }

    public QuerySupportedBankCardListTask(Context context, QuerySupportBankInfoCallback callback) {
        super(context, "BankCard");
        this.callback = callback;
    }

    @Override
    public SupportNFCBankInfo buildCardFromIssuer(IssuerInfoItem cardinfo) {
        if (cardinfo.getCardType() != 1) {
            return null;
        }
        SupportNFCBankInfo planmodel = new SupportNFCBankInfo();
        planmodel.setNfcBankName(cardinfo.getName());
        planmodel.setMode(cardinfo.getMode());
        planmodel.setSupportCardType(cardinfo.getSupportCardType());
        return planmodel;
    }

    @Override
    public SupportNFCBankInfo buildCardFromIssuerAndFlag(IssuerInfoItem cardinfo, String supportFlag) {
        if (cardinfo.getCardType() != 1) {
            return null;
        }
        // Example: flag "1" is accepted only when isHuaweiPayNotSupported is true and the property
        // is explicitly false. When the property is unset it defaults to true, so the method
        // returns null.
        boolean debugEnv_notCareCfg = ServiceConfig.isHuaweiPayNotSupported();
        // A non-default flag is only accepted when the config is ignored and card type is not part of the issuer identity
        if (!DEFAULT_SUPPORT_FLAG.equals(supportFlag) && (!debugEnv_notCareCfg ||
                WalletSystemProperties.getInstance().getBoolean("BANK_CARD_ISSUER_IDENTIFY_INCLUDE_CARDTYPE", true))) {
            LogC.printInfo(TAG3,
                    "DEBUG env does not care the cfg of support huaweipay. or BANK_CARD_ISSUER_IDENTIFY_INCLUDE_CARDTYPE is true", false);
            return null;
        }
        SupportNFCBankInfo planmodel = new SupportNFCBankInfo();
        planmodel.setNfcBankName(cardinfo.getName());
        planmodel.setMode(cardinfo.getMode());
        planmodel.setSupportCardType(cardinfo.getSupportCardType());
        return planmodel;
    }

    @Override
    public void run() {
        LogC.printInfo(TAG3, "run --- start", false);
        if (context == null) {
            LogC.printInfo(TAG3, "run(), mContext is null", false);
            return;
        }
        Map<String, SupportNFCBankInfo> allSupportedCards = getAllSupportedCards();
        if (callback != null) {
            callback.onSupportBankInfo(allSupportedCards);
        }
        LogC.printInfo(TAG3, "run --- end", false);
    }
}
