/*
 * Request from the H5 page to put text on the clipboard.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 复制粘贴板请求
 */
@KeepNotProguard
public class HcCopyDataReq extends HcardJsRequest {
    /**
     * The page sends the text under the JSON key data, and Gson maps that key onto copyData.
     */
    @SerializedName("data")
    private String copyData;

    public String getCopyData() {
        return copyData;
    }

    public void setCopyData(String copyData) {
        this.copyData = copyData;
    }
}
