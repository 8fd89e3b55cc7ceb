/*
 * Holds a list of BusinessItem objects that injectBusinessItem fills at construction; getItems
 * returns that same list, not a copy.
 */
package com.huawei.membership.sdk;

import com.huawei.membership.sdk.base.BusinessItem;

import java.util.ArrayList;
import java.util.List;

class BusinessInject {
    private List<BusinessItem> items = new ArrayList();

    private void injectBusinessItem() {
    }

    public BusinessInject() {
        injectBusinessItem();
    }

    public List<BusinessItem> getItems() {
        return this.items;
    }
}
