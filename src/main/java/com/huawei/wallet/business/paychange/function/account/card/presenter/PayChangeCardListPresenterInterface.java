/*
 * Declares what the bound-card list screen asks of its presenter: querying bound cards and
 * supported issuers, deleting a bound card, and setting the dialog's secure and window flags.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

import java.util.Map;

public interface PayChangeCardListPresenterInterface {

    void queryBindCardData(String queryType, String deviceId, String isNeedRechargeAmount, String cardType);

    void queryBindCardSupportList(String bankId);

    void deleteBindCard(Map<String, String> bindCardKeyMap, String bindId, String clientPassType, String clientPass);

    void setSecureScreen(boolean mIsSecure);

    void applyWindowFlags();
}
