/*
 * Builds SupportCardInfo entries for the inherited supported-card query, keeping only issuers
 * whose type equals issuerType. Any other issuer, or a null one, yields null. The flag string
 * becomes the support state: digits are parsed, and an empty or unparsable flag gives -1. Until
 * setIssuerType is called, issuerType is -99 and only issuers with that type match.
 */
package com.huawei.wallet.pass.ticket.common.model.cardsupport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.common.model.bean.SupportCardInfo;

public class QuerySupportedListTask extends QuerySupportedCardListTask<SupportCardInfo> {

    public static final String TAG = "QuerySupportedListTask";

    public int issuerType = -99;

    @Override
    public SupportCardInfo buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
        // With no flag supplied, "0" is used, so a matching issuer gets support state 0.
        return buildCardFromIssuerAndFlag(issuerInfoItem, "0");
    }

    @Override
    public SupportCardInfo buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String str) {
        // Mismatched or null issuers return null rather than an entry, so only issuers of the
        // configured type produce SupportCardInfo.
        if (issuerInfoItem == null || issuerInfoItem.getIssuerType() != this.issuerType) {
            LogC.infoWithFlag(TAG, "getSupportedCard item is null, issuerType is:" + this.issuerType, false);
            return null;
        }
        SupportCardInfo supportCardInfo = new SupportCardInfo();
        supportCardInfo.setIssuerId(issuerInfoItem.getIssuerId());
        // Example: flag "2" gives state 2; flag "" gives -1; flag "x" makes parseInt throw, and
        // the catch also gives -1.
        if (TextUtils.isEmpty(str)) {
            supportCardInfo.setSupportState(-1);
        } else {
            try {
                supportCardInfo.setSupportState(Integer.parseInt(str));
            } catch (Exception e) {
                LogC.infoWithFlag(TAG, "getSupportedCard Exception", false);
                supportCardInfo.setSupportState(-1);
            }
        }
        supportCardInfo.setIssuerName(issuerInfoItem.getIssuerName());
        return supportCardInfo;
    }

    public QuerySupportedListTask(Context context) {
        super(context);
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }
}
