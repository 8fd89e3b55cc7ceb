/*
 * Gson model for one entry of the JS-access white-list response, holding a group, a name and its
 * URL list.
 */
package com.huawei.wallet.base.module.webview.whitelist.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {
    @SerializedName("itemGroup")
    private String itemGroup;
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("urlList")
    private List<String> urlList = new ArrayList();

    public String getItemGroup() {
        return this.itemGroup;
    }

    public String getItemName() {
        return this.itemName;
    }

    public List<String> getUrlList() {
        return this.urlList;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
