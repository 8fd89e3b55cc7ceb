/*
 * Specialises QuerySupportedCardListTask for SupportedPayChangeItem. It adds three string
 * constants and overrides the issuer-map hook and both item-builder hooks.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.business.paychange.base.common.SupportedPayChangeItem;

import java.util.Map;

public class QuerySupportPayChange extends QuerySupportedCardListTask<SupportedPayChangeItem> {
    public static final String ISSUER_SUPPORT = "0";

    public static final String ISSUER_SUPPORT_ROM = "1";

    public static final String ISSSER_FLAG = "paychange";

    public QuerySupportPayChange(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getSupportedIssuerMap() {
        // Delegates unchanged to the parent's issuer map.
        return super.getSupportedIssuerMap();
    }

    @Override
    public SupportedPayChangeItem buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String flag) {
        // Returns null for every issuer and flag, so no item is built from here.
        return null;
    }

    @Override
    public SupportedPayChangeItem buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
        return null;
    }
}
