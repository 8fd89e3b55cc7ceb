/*
 * Common base for transport push handlers. The constructor parses the payload JSON once and caches
 * issuerId, cplc and userId from it. Subclasses read these through getters and implement handle.
 * isCurrentUser matches the payload userId against the account held by AccountManager.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushMsgBaseHandler
{
    public final Context context;
    public final String cplc;
    public final String issuerId;
    public final JSONObject payload;
    public final String userId;
    public final String msgType;

    /**
     * msgType is kept as given. s must be valid JSON, otherwise a JSONException escapes. Missing
     * keys become empty strings through optString.
     */
    public PushMsgBaseHandler(final Context context, final String msgType, final String s) throws JSONException {
        this.context = context;
        this.msgType = msgType;
        this.payload = new JSONObject(s);
        this.issuerId = this.payload.optString("issuerId");
        this.cplc = this.payload.optString("cplc");
        this.userId = this.payload.optString("userId");
    }

    /**
     * False when there is no account or the account's user ID is empty, so an empty payload userId
     * never matches; otherwise true only on an exact string match.
     */
    public boolean isCurrentUser() {
        final AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
        return accountInfo2 != null && !StringUtil.isEmpty(accountInfo2.getUserId(), true) && TextUtils.equals(this.userId, accountInfo2.getUserId());
    }

    public abstract void handle();

    public Context getContext() {
        return this.context;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public String getUserId() {
        return this.userId;
    }
}
