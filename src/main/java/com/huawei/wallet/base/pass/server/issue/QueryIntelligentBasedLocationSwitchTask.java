/*
 * Adapts the QuerySupportedCardListTask base to a single switch: both overridden build methods
 * accept only a non-null issuer record of type 6 whose id equals ISSUER_SWITCH_KEY, returning the
 * given flag for it and null for anything else, and fetchSwitchMap returns the base's
 * getAllSupportedCards map.
 */
package com.huawei.wallet.base.pass.server.issue;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryIntelligentBasedLocationSwitchTask extends
		QuerySupportedCardListTask<String> {
	public static final String TAG = "QueryIntelligentBasedLocationSwitchTask";
	public static final String ISSUER_SWITCH_KEY = "intellgentBasedLocationSwitch";
	
	public QueryIntelligentBasedLocationSwitchTask(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
		// Matching records built without a flag come back as the literal "-1".
		return buildCardFromIssuerAndFlag(issuerInfoItem, "-1");
	}
	@Override
	public String buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String flag) {
		if (issuerInfoItem != null && issuerInfoItem.getIssuerType() == 6
				&& issuerInfoItem.getIssuerId().equals(ISSUER_SWITCH_KEY)) {
			LogC.info(TAG, "getSupportedCard INTELLIGENT_BASED_LOCATION_ISSUERID issuersAndFlag is " + flag);
			return flag;
		} else {
			return null;
		}
	}

	public java.util.Map<String, String> fetchSwitchMap() {
		return getAllSupportedCards();
	}
}
