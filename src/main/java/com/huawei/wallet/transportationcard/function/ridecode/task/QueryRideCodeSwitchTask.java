/*
 * Reuses the supported-card-list query to pick out one switch entry. For the issuer with type 6
 * and id "RideCodeSwitch" it yields the flag string, and for every other issuer it yields null.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryRideCodeSwitchTask extends QuerySupportedCardListTask<String> {
    private static final String logTag = QueryRideCodeSwitchTask.class.getSimpleName();

    public QueryRideCodeSwitchTask(Context context){
        super(context);
        // The superclass constructor also takes the context; the inherited field is assigned again
        // here.
        this.context = context;
    }

    @Override
    public String buildCardFromIssuer(IssuerInfoItem item) {
        return getSupportedCard(item);
    }

    @Override
    public String buildCardFromIssuerAndFlag(IssuerInfoItem item, String flag) {
        return getSupportedCard(item, flag);
    }

    protected String getSupportedCard(IssuerInfoItem issuerInfoItem) {
        // With no flag supplied, the matching issuer yields "-1".
        return getSupportedCard(issuerInfoItem,"-1");
    }

    protected String getSupportedCard(IssuerInfoItem issuerInfoItem, String support) {
        // Both the type and the exact id must match; a null item or any other issuer gives null.
        if(issuerInfoItem!=null&&6==issuerInfoItem.getIssuerType()&&"RideCodeSwitch".equals(issuerInfoItem.getIssuerId())){
            LogC.i(logTag,"RideCodeSwitch issuersAndFlag is "+support);
            return support;
        }
        return null;
    }
}
