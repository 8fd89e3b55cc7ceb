/*
 * Turns issuer records into SupportCardInfo entries, keeping only issuers whose type matches the
 * one configured on the task. The base task drives the query and calls the build methods; the
 * caller must call setIssuerType before asking it for the supported list.
 */
package com.huawei.wallet.pass.ticket.model.cardsupport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.model.bean.SupportCardInfo;

public class QuerySupportedListTask extends QuerySupportedCardListTask<SupportCardInfo>
{

    /**
     * Until setIssuerType is called, only items whose issuer type is -99 pass the filter below.
     */
    private int issuerType = -99;

    public QuerySupportedListTask(Context context) {
        super(context);
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }

    @Override
    public SupportCardInfo buildCardFromIssuer(IssuerInfoItem item) {
        // With no flag given, "0" is passed, so the entry ends up with a flag of 0 rather than -1.
        return buildCardFromIssuerAndFlag(item, "0");
    }

    @Override
    public SupportCardInfo buildCardFromIssuerAndFlag(IssuerInfoItem item,String flag) {
        // Null items and items of another issuer type give null instead of an entry.
        if (null == item || item.getIssuerType() != issuerType) {
            LogC.i("QuerySupportedListTask", "getSupportedCard item is null, " + "issuerType is:"
                    + issuerType, false);
            return null;
        }

        SupportCardInfo t = new SupportCardInfo();
        t.setIssuerid(item.getIssuerId());
        // Null or empty flag text gives -1; "3" parses to 3, and text such as "x1" fails to parse
        // and also gives -1.
        if(TextUtils.isEmpty(flag)){
            t.setIssuersAndFlag(-1);
        }
        else{
            try {
                t.setIssuersAndFlag(Integer.parseInt(flag));
            }
            catch(Exception e){
                LogC.i("QuerySupportedListTask", "getSupportedCard Exception", false);
                t.setIssuersAndFlag(-1);
            }
        }
        // The issuer stores the version as text; one that is not a whole number leaves 0.
        try {
            t.setWalletVersion(Integer.parseInt(item.getWalletVersion()));
        } catch (NumberFormatException e) {
            LogC.i("QuerySupportedListTask", "walletVersion is not a number", false);
        }
        return t;
    }
}
