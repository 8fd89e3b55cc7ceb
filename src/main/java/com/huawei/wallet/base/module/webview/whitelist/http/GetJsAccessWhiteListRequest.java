/*
 * Request body for the JS-access white-list query, holding a list of DataItem objects that Gson
 * serializes under itemList.
 */
package com.huawei.wallet.base.module.webview.whitelist.http;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class GetJsAccessWhiteListRequest {
    @SerializedName("itemList")
    private List<DataItem> itemList = new ArrayList();

    public List<DataItem> getItemList() {
        return this.itemList;
    }

    public void setItemList(List<DataItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Any serialization failure is logged to the web-view log and turns into a null request
     * string.
     */
    public String toJsonString() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable th) {
            WalletWebViewActivityUtil.logWebViewLog("GetJsAccessWhiteListRequest toRequestString " + th);
            return null;
        }
    }
}
