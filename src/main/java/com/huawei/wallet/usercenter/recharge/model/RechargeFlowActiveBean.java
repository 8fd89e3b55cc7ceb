/*
 * Extends BaseServiceCardBean with a package name, face value and user sell price for a flow
 * offer. The prices are kept as Strings, so formatting and arithmetic happen in the caller, and
 * unset fields stay null.
 */
package com.huawei.wallet.usercenter.recharge.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class RechargeFlowActiveBean extends BaseServiceCardBean {
    private String faceValue;
    private String packageName;
    private String userSellPrice;

    public String getFaceValue() {
        return this.faceValue;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getUserSellPrice() {
        return this.userSellPrice;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserSellPrice(String userSellPrice) {
        this.userSellPrice = userSellPrice;
    }
}
