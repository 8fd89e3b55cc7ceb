package com.huawei.wallet.base.module.webview.whitelist.http;

import com.google.gson.annotations.SerializedName;

/**
 * One whitelist item asked of the server: its group and name (the reply's Data holds the same
 * keys).
 */
public class DataItem {
    @SerializedName("itemGroup")
    private final String itemGroup;

    @SerializedName("itemName")
    private final String itemName;

    public DataItem(String itemGroup, String itemName) {
        this.itemGroup = itemGroup;
        this.itemName = itemName;
    }
}
