/*
 * Request from the H5 page to show or hide the wallet's bottom tab bar, together with the page
 * level the change applies to.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 设置钱包底部标签请求
 */
@KeepNotProguard
public class HcSetWalletNavigationReq extends HcardJsRequest {
    private int isHidden;
    /**
     * Arrives under the lowercase JSON key pagelevel; if the page leaves out either key, that int
     * field stays 0.
     */
    @SerializedName("pagelevel")
    private int pageLevel;

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getPageLevel() {
        return pageLevel;
    }

    public void setPageLevel(int pageLevel) {
        this.pageLevel = pageLevel;
    }
}
