/*
 * Extracts the ride-code switch flag from the supported-issuer query inherited from
 * QuerySupportedCardListTask. Only an issuer entry with mode 6 and id RideCodeSwitch yields its
 * flag; every other issuer, and a null one, yields null.
 */
package com.huawei.wallet.transportationcard.function.ridecode;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryRideCodeSwitchTask extends QuerySupportedCardListTask<String> {

    public static final String TAG = "QueryRideCodeSwitchTask";

    public QueryRideCodeSwitchTask(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String supportedFlag) {
        boolean z = true;
        if (issuerInfoItem == null || 6 != issuerInfoItem.getMode() || !"RideCodeSwitch".equals(issuerInfoItem.getIssuerId())) {
            z = false;
        }
        if (z) {
            LogC.info(TAG, "RideCodeSwitch issuersAndFlag is " + supportedFlag);
            return supportedFlag;
        }
        return null;
    }

    @Override
    public String buildCardFromIssuer(IssuerInfoItem issuer) {
        // Without a flag, the placeholder "-1" is returned for the switch entry, and
        // RideCodeSupportUtil does not treat it as the "0" that means on.
        return buildCardFromIssuerAndFlag(issuer, "-1");
    }
}
