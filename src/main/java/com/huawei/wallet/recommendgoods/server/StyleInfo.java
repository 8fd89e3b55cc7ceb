/*
 * Holds one style id that Gson reads from JSON.
 */
package com.huawei.wallet.recommendgoods.server;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class StyleInfo {
    /**
     * Gson accepts "styleid" or "styleId" when reading and writes "styleid". If both keys appear,
     * the later one in the JSON wins.
     */
    @SerializedName(alternate = {"styleId"}, value = "styleid")
    String styleId;

    public String getStyleId() {
        return this.styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
