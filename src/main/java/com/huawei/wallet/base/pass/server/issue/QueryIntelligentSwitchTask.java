/*
 * Reports the flag of the one issuer record that carries the intellgentCardSwitch key: the
 * overridden build methods return the flag for a non-null record of type 6 with that exact id and
 * null otherwise, and fetchSwitchMap returns the base's getAllSupportedCards map.
 */
package com.huawei.wallet.base.pass.server.issue;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryIntelligentSwitchTask extends
		QuerySupportedCardListTask<String> {
	public static final String TAG = "QueryIntelligentSwitchTask";
	public static final String ISSUER_SWITCH_KEY = "intellgentCardSwitch";
	
	public QueryIntelligentSwitchTask(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
		return buildCardFromIssuerAndFlag(issuerInfoItem, "-1");
	}
	@Override
	public String buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String flag) {
		// Example: flag "0" on a matching record gives "0"; a type-6 record with any other id
		// gives null.
		if (issuerInfoItem != null && issuerInfoItem.getIssuerType() == 6
				&& issuerInfoItem.getIssuerId().equals(ISSUER_SWITCH_KEY)) {
			LogC.info(TAG, "intellgent_switch issuersAndFlag is " + flag);
			return flag;
		} else {
			return null;
		}
	}

	public java.util.Map<String, String> fetchSwitchMap() {
		return getAllSupportedCards();
	}
}
