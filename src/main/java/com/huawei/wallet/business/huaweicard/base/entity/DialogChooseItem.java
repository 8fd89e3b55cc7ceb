/*
 * A key and value pair for one choice in a dialog; the fields are public and also reached through
 * the getters and setters.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

/**
 * 对话框选择项
 *
 */
public class DialogChooseItem {
    public String itemKey;

    public String itemValue;

    public String getItemKey() {
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
