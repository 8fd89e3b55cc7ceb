/*
 * Turns issuer records into a single switch value rather than a card object. Only a type-6 record
 * whose issuer id equals INTELLIGENT_AI_DYNAMIC_SELECT_ISSUERID yields a result, and that result
 * is the flag string passed in.
 */
package com.huawei.wallet.base.pass.server.issue;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryIntelligentAiDynamicSelectTask extends QuerySupportedCardListTask<String> {
	public static final String INTELLIGENT_AI_DYNAMIC_SELECT_ISSUERID = "intelligentAiDynamicSelectSwitch";
    public static final String TAG = "QueryIntelligentAiDynamicSelectTask";

    public QueryIntelligentAiDynamicSelectTask(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public String buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
        // Without a caller-supplied flag, a matching record yields "-1".
        return buildCardFromIssuerAndFlag(issuerInfoItem, "-1");
    }

    @Override
    public String buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String issuersAndFlag) {
        if (issuerInfoItem == null) {
            return null;
        }
        String isIntelligentAiDynamicSelect = "-1";
        // Both conditions must hold. A type-6 record with another id still gives null. The id
        // comparison is exact and case-sensitive, and getIssuerId() must not be null here or
        // equals throws.
        if (issuerInfoItem.getIssuerType() == 6
                && issuerInfoItem.getIssuerId().equals(INTELLIGENT_AI_DYNAMIC_SELECT_ISSUERID)) {
            LogC.i(TAG, "getSupportedCard INTELLIGENT_AI_DYNAMIC_SELECT_ISSUERID issuersAndFlag is " + issuersAndFlag);
            isIntelligentAiDynamicSelect = issuersAndFlag;
            return isIntelligentAiDynamicSelect;
        }
        return null;
    }
}
