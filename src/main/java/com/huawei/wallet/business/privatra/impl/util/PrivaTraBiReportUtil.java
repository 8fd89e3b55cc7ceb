/*
 * Sends BI events under the Blue_Code module, one for each card added or deleted. Each event
 * carries the account user id, the operation, and the card's reference id, name and state name, in
 * a fixed key order.
 */
package com.huawei.wallet.business.privatra.impl.util;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

public final class PrivaTraBiReportUtil {
    public static final String KEY_BANK = "bank";
    public static final String KEY_CARD_ID = "cardId";
    public static final String KEY_CARD_STATE = "cardState";
    public static final String KEY_OPERATION = "operation";
    public static final String KEY_USER_ID = "userId";
    public static final String MODULE_NAME = "Blue_Code";
    public static final String OP_ADD = "add";
    public static final String OP_DELETE = "delete";

    /**
     * A null map is dropped without any report.
     */
    public static void report(LinkedHashMap<String, String> fields) {
        if (fields != null) {
            WalletReportUtil.reportBIEvent(MODULE_NAME, fields);
        }
    }

    public static void reportCardOperation(PrivaTraCardInfo card, boolean isAdd) {
        // LinkedHashMap keeps the fields in insertion order: userId, operation, cardId, bank,
        // cardState.
        LinkedHashMap<String, String> fields = new LinkedHashMap<>(16);
        fields.put(KEY_USER_ID, AccountManager.getInstance().getAccountInfo2().getUserId());
        fields.put(KEY_OPERATION, isAdd ? "add" : OP_DELETE);
        fields.put(KEY_CARD_ID, card.getReferenceId4());
        fields.put(KEY_BANK, card.getName());
        fields.put(KEY_CARD_STATE, card.getStateName());
        report(fields);
    }

    /**
     * Each card in the list produces its own event; an empty list reports nothing.
     */
    public static void reportCardOperations(List<PrivaTraCardInfo> cards, boolean isAdd) {
        for (PrivaTraCardInfo card : cards) {
            reportCardOperation(card, isAdd);
        }
    }
}
