/*
 * Gson-mapped server reply built on BaseResponse that holds a single string field, elements, read
 * and set through plain accessors.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class GetIssuerElementResponse extends BaseResponse {
    /**
     * Stays null when the reply omits this key.
     */
    @SerializedName("elements")
    private String elements;

    public String getElements() {
        return this.elements;
    }

    public void setElements(String elements2) {
        this.elements = elements2;
    }
}
