/*
 * Request body for querying transaction records, sent under the command name that getRequestCmd
 * returns. Gson writes each field under the key named in its annotation. The fields are
 * package-private, so classes in this package can set them directly as well as through the
 * setters.
 */
package com.huawei.wallet.business.bankcardumps.transaction.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class UMPSTransactionRequest extends BaseRequest {
    @SerializedName("tokenRefID")
    String tokenRefID;

    @SerializedName("cplc")
    String cplc;

    @SerializedName("language")
    String language;

    @SerializedName("transTag")
    String transTag;


    public String getTransTag() {
        return transTag;
    }

    public void setTransTag(String transTag) {
        this.transTag = transTag;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getTokenRefID() {
        return tokenRefID;
    }

    public void setTokenRefID(String tokenRefID) {
        this.tokenRefID = tokenRefID;
    }

    @Override
    public String getRequestCmd() {
        // Fixed command identifier, the same for every instance of this request.
        return "query.unPayIntlOrder";
    }
}
