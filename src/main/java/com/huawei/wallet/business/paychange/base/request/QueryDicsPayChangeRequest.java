/*
 * Holds a queryDics lookup: a dictionary name and an item name within it, added to the
 * PayChangeRequest fields.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 接口queryDics请求参数
 */

@KeepNotProguard
public class QueryDicsPayChangeRequest extends PayChangeRequest {

    /**
     * 字典标识
     */
    private String dicName;

    /**
     * 取值标识
     */
    private String itemName;

    public String getDicName() {
        return dicName;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Both names are stored as given, and either can stay null if its setter is not called.
     */
    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
