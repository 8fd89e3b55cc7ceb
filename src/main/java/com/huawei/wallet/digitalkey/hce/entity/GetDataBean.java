/*
 * Holds four string values that Gson maps to the JSON members keyed 7F20, 7F22, 7F24 and D3.
 */
package com.huawei.wallet.digitalkey.hce.entity;

import com.google.gson.annotations.SerializedName;

public class GetDataBean {

    /**
     * Each field starts as an empty string, so its getter returns empty rather than null when the
     * key is absent from parsed JSON; null appears only when the JSON holds an explicit null or a
     * setter stores one.
     */
    @SerializedName("7F20")
    private String Tag7F20 = "";
    @SerializedName("7F22")
    private String Tag7F22 = "";
    @SerializedName("7F24")
    private String Tag7F24 = "";
    @SerializedName("D3")
    private String TagD3 = "";

    public String getTag7F20() {
        return this.Tag7F20;
    }

    public String getTag7F22() {
        return this.Tag7F22;
    }

    public String getTag7F24() {
        return this.Tag7F24;
    }

    public String getTagD3() {
        return this.TagD3;
    }

    public void setTag7F20(String tag7F20) {
        this.Tag7F20 = tag7F20;
    }

    public void setTag7F22(String tag7F22) {
        this.Tag7F22 = tag7F22;
    }

    public void setTag7F24(String tag7F24) {
        this.Tag7F24 = tag7F24;
    }

    public void setTagD3(String tagD3) {
        this.TagD3 = tagD3;
    }
}
