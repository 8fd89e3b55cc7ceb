/*
 * Models a query-notify push message that carries only a token reference id and a transaction tag.
 * Both are strings with plain accessors.
 */
package com.huawei.wallet.business.financialcommon.api.push;

public class PushUMPSTransactionMessage {
    /**
     * The key string equals the field name tokenRefID exactly, including the upper-case ID, so
     * mapping by field name lines up with it.
     */
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_REFIF = "tokenRefID";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TRANSTAG = "transTag";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_TYPE = "QueryTrxNotifystatus";
    private String tokenRefID;
    private String transTag;

    public String getTokenRefID() {
        return this.tokenRefID;
    }

    public void setTokenRefID(String tokenRefID) {
        this.tokenRefID = tokenRefID;
    }

    public String getTransTag() {
        return this.transTag;
    }

    public void setTransTag(String transTag) {
        this.transTag = transTag;
    }
}
