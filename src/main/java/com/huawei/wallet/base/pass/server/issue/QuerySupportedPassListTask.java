/*
 * Converts issuer records of type 4 or 6 into SupportedPassItem entries and passes "VirtualCard"
 * to the base list task. A null record or any other type maps to null. Each built item carries the
 * issuer id, an integer flag parsed from the supplied text, and the wallet version parsed with 0
 * as the default argument.
 */
package com.huawei.wallet.base.pass.server.issue;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.base.pass.model.SupportedPassItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QuerySupportedPassListTask extends QuerySupportedCardListTask<SupportedPassItem> {
    public QuerySupportedPassListTask(Context context) {
        super(context, "VirtualCard");
        this.context = context;
    }

    @Override
    public SupportedPassItem buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
        // Without a caller-supplied flag, the default text "0" gives an item whose flag is 0.
        return buildCardFromIssuerAndFlag(issuerInfoItem, "0");
    }

    @Override
    public SupportedPassItem buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String str) {
        SupportedPassItem passItem = null;
        if (issuerInfoItem == null) {
            LogC.d("QuerySupportedTask", "getSupportedCard item is null", false);
            return null;
        } else if (issuerInfoItem.getIssuerType() == 4 || issuerInfoItem.getIssuerType() == 6) {
            passItem = new SupportedPassItem();
            passItem.setIssuerId(issuerInfoItem.getIssuerId());
            // Null or empty flag text gives -1. Text that fails to parse also lands on -1 through
            // the catch below, so "12" gives 12 while "abc" gives -1.
            if (TextUtils.isEmpty(str)) {
                passItem.setIssuersAndFlag(-1);
            } else {
                try {
                    passItem.setIssuersAndFlag(Integer.parseInt(str));
                } catch (Exception e) {
                    LogC.i("QuerySupportedTask", "getSupportedCard Exception", false);
                    passItem.setIssuersAndFlag(-1);
                }
            }
            // The wallet version text goes through StringUtil.parseInt with 0 as its second
            // argument.
            passItem.setWalletVersion(com.huawei.wallet.utils.StringUtil.parseInt(issuerInfoItem.getWalletVersion(), 0));
            return passItem;
        } else {
            LogC.d("QuerySupportedTask", "getSupportedCard item is not access card or white card", false);
            return null;
        }
    }
}
