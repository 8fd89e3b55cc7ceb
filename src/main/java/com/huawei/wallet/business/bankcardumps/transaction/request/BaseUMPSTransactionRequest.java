/*
 * Request body shared by both transaction queries. Gson writes the three fields under the JSON
 * keys given by @SerializedName, and getRequestCmd names the server command. Subclasses add device
 * or chip fields, and TransactionsInfoUtil.queryTransactions fills tokenRefId, transTag and
 * language before sending.
 */
package com.huawei.wallet.business.bankcardumps.transaction.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class BaseUMPSTransactionRequest extends BaseRequest {
    /**
     * The JSON key is tokenRefID with a capital D, while the field is tokenRefId; the wire name
     * comes only from the annotation.
     */
    @SerializedName("tokenRefID")
    String tokenRefId;
    @SerializedName("transTag")
    String transTag;
    @SerializedName("language")
    String language;

    public String getLanguage() {
        return this.language;
    }

    public String getTokenRefId() {
        return this.tokenRefId;
    }

    public String getTransTag() {
        return this.transTag;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTokenRefId(String tokenRefId) {
        this.tokenRefId = tokenRefId;
    }

    public void setTransTag(String transTag) {
        this.transTag = transTag;
    }

    /**
     * Neither subclass overrides this, so pay and no-pay requests use the same command and differ
     * only in their extra fields.
     */
    @Override
    public String getRequestCmd() {
        return "query.unPayIntlOrder";
    }
}
