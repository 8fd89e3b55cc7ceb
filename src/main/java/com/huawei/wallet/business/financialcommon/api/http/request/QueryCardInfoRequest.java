/*
 * Request for the "get.bankCardInfo" command, carrying a dictionary name and an item name under
 * the JSON keys dicName and itemName.
 */
package com.huawei.wallet.business.financialcommon.api.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class QueryCardInfoRequest extends BaseRequest {

    @SerializedName("itemName")
    private String itemName;
    @Override
    public String getRequestCmd() {
        return "get.bankCardInfo";
    }

    public String getDicName() {
        return this.dicName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @SerializedName("dicName")
    private String dicName = "bankcard.cardno";
}
