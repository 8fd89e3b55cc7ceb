/*
 * Declares the contract for a credit card repayment module. It holds intent action names for
 * account info, binding, unbinding, instalment, repayment and their records, plus extra keys for
 * action, bank, issuer and card ids, and a wallet open URI. Both methods have defaults, so an
 * implementation overrides only what it supports.
 */
package com.huawei.wallet.business.financialcommon.api;

import android.app.Activity;
import android.net.Uri;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;

import java.util.ArrayList;
import java.util.List;

public interface ICreditCardManagerApi {
    public static final String ACTION_ACCOUNT_INFO = "com.huawei.petalpaycreditrepaykit.intent.action.ACCOUNT_INFO";
    public static final String ACTION_BINDING_SERVICE = "com.huawei.petalpaycreditrepaykit.intent.action.BINDING_SERVICE";
    public static final String ACTION_INSTALMENT = "com.huawei.petalpaycreditrepaykit.intent.action.INSTALMENT";
    public static final String ACTION_INSTALMENT_RECORD = "com.huawei.petalpaycreditrepaykit.intent.action.INSTALMENT_RECORD";
    public static final String ACTION_REPAYMENT = "com.huawei.petalpaycreditrepaykit.intent.action.REPAYMENT";
    public static final String ACTION_REPAYMENT_RECORD = "com.huawei.petalpaycreditrepaykit.intent.action.REPAYMENT_RECORD";
    public static final String ACTION_UNBINDING_SERVICE = "com.huawei.petalpaycreditrepaykit.intent.action.UNBINDING_SERVICE";
    public static final String KEY_ACTION = "action";
    public static final String KEY_BANK_ID = "bankId";
    public static final String KEY_BANK_ISSUER_ID = "bankIssuerId";
    public static final String KEY_CARD_ID = "cardId";
    public static final String OPEN_WALLET_URI = "wallet://com.huawei.wallet/openwallet";

    /**
     * By default the URI is ignored and nothing happens.
     */
    default void handleOpenUri(Activity activity, Uri uri) {
    }

    /**
     * By default a new empty list is returned rather than null, so callers can iterate the result
     * without a null check.
     */
    default List<BillInfo> queryBills(String bankIssueID, String cardID) {
        return new ArrayList();
    }
}
