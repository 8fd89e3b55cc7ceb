/*
 * Gson model of the JS-access white-list reply, holding a return code, its description and a list
 * of Data entries.
 */
package com.huawei.wallet.base.module.webview.whitelist.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetJsAccessWhiteListResponse {
    @SerializedName("data")
    private List<Data> data = new ArrayList();
    @SerializedName("returnCode")
    private String returnCode;
    @SerializedName("returnDesc")
    private String returnDesc;

    public List<Data> getData() {
        return this.data;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
