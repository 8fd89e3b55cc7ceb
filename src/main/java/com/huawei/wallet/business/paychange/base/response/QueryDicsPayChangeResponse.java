/*
 * Returns the list of pay-change dictionary items as a pay-change response. The list lives in a
 * field named data but is exposed as getDicItems and setDicItems.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.business.paychange.base.module.PayChangeDicItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryDicsPayChangeResponse extends PayChangeResponse{
    private List<PayChangeDicItem> data;

    public List<PayChangeDicItem> getDicItems() {
        return data;
    }

    public void setDicItems(List<PayChangeDicItem> data) {
        this.data = data;
    }
}
