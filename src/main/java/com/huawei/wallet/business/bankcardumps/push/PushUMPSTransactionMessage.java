/*
 * Gson model for a push that asks for a transaction query, carrying a token reference id and a
 * transaction tag. It is built from JSON by parseMessage; TYPE_QUERY is the matching type value
 * used by callers.
 */
package com.huawei.wallet.business.bankcardumps.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

public class PushUMPSTransactionMessage {
    public static final String TAG = "PushUMPSTransactionMessage";

    public static final String TYPE_QUERY = "QueryTrxNotifystatus";

    /**
     * The JSON key is tokenRefID, with a capital D, while the field and its accessors use
     * tokenRefId.
     */
    @SerializedName("tokenRefID")
    private String tokenRefId;

    @SerializedName("transTag")
    private String transTag;

    /**
     * Returns null for null or empty content or malformed JSON; otherwise absent keys leave fields
     * null.
     */
    public static PushUMPSTransactionMessage parseMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, PushUMPSTransactionMessage.class);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "parseUMPSTransactionMsg JsonSyntaxException");
            return null;
        }
    }

    public String getTokenRefId() {
        return tokenRefId;
    }

    public String getTransTag() {
        return transTag;
    }

    public void setTokenRefId(String tokenRefId) {
        this.tokenRefId = tokenRefId;
    }

    public void setTransTag(String transTag) {
        this.transTag = transTag;
    }
}
