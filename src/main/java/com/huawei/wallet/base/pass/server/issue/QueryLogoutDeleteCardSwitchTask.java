/*
 * Filters issuer records down to the logoutDeleteCardSwitch entry: both overridden build methods
 * return the flag for a non-null type-6 record with that id and null otherwise, and query()
 * returns the map from the base's getAllSupportedCards.
 */
package com.huawei.wallet.base.pass.server.issue;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryLogoutDeleteCardSwitchTask extends
		QuerySupportedCardListTask<String> {
	public static final String TAG = "QueryLogoutDeleteCardSwitchTask";

	public static final String ISSUER_SWITCH_KEY = "logoutDeleteCardSwitch";
	
	public QueryLogoutDeleteCardSwitchTask(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String buildCardFromIssuer(IssuerInfoItem issuerInfoItem) {
		// Called without a flag, a matching record produces "-1", so the result cannot be told
		// apart from a record explicitly flagged "-1".
		return buildCardFromIssuerAndFlag(issuerInfoItem, "-1");
	}

	@Override
	public String buildCardFromIssuerAndFlag(IssuerInfoItem issuerInfoItem, String flag) {
		if (issuerInfoItem != null && issuerInfoItem.getIssuerType() == 6
				&& issuerInfoItem.getIssuerId().equals(ISSUER_SWITCH_KEY)) {
			LogC.info(TAG, "getSupportedCard LOGOUT_DELETE_CARD_SWITCH_SSUERID issuersAndFlag is " + flag);
			return flag;
		} else {
			return null;
		}
	}

	public java.util.Map<String, String> query() {
		return getAllSupportedCards();
	}
}
