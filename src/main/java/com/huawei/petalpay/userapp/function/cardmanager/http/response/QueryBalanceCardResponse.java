/*
 * Holds a balance-card query reply, returned by both queryVisitorBalanceCards and
 * queryPetalBalanceCards, with two strings and a list of supported payment types.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.google.gson.JsonArray;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBalanceCardResponse extends BaseResponse {
    private String checkoutAppendInfo;
    private String reserve;
    /**
     * Kept as a raw Gson JsonArray rather than typed objects, so each caller must read the element
     * shape itself; the getter returns the same instance it stores.
     */
    private JsonArray supportPaymentType;

    public QueryBalanceCardResponse() {
    }

    public String getCheckoutAppendInfo() {
        return this.checkoutAppendInfo;
    }

    public String getReserve() {
        return this.reserve;
    }

    public JsonArray getSupportPaymentType() {
        return this.supportPaymentType;
    }

    public void setCheckoutAppendInfo(String value) {
        this.checkoutAppendInfo = value;
    }

    public void setReserve(String value) {
        this.reserve = value;
    }

    public void setSupportPaymentType(JsonArray value) {
        this.supportPaymentType = value;
    }
}
