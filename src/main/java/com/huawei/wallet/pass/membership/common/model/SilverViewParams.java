/*
 * Holds the primary and secondary texts for a card face. The fields are public, so callers can set
 * them directly or through the getters and setters.
 */
package com.huawei.wallet.pass.membership.common.model;

/**
 * 卡面参数实体类
 */
public class SilverViewParams {

    public String primaryText;

    public String secondaryText;

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
