/*
 * Groups the two entry lists found under a service card's "fields" JSON object. getFields sets
 * each list only when its array is present, so either list can be null, while an empty array gives
 * an empty list.
 */
package com.huawei.wallet.customview.servicecard.adapter;

import java.util.List;

public class Fields {
    private List<CommonFields> appendFields;
    private List<CommonFields> commonFields;

    public List<CommonFields> getAppendFields() {
        return this.appendFields;
    }

    public List<CommonFields> getCommonFields() {
        return this.commonFields;
    }

    public void setAppendFields(List<CommonFields> appendFields) {
        this.appendFields = appendFields;
    }

    public void setCommonFields(List<CommonFields> commonFields) {
        this.commonFields = commonFields;
    }
}
