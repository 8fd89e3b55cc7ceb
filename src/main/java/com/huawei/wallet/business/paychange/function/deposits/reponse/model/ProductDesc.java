/*
 * Data holder for a product's description, kept as a list of Policy entries that is set and read
 * as a whole.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ProductDesc {
    private List<Policy> desc;

    public List<Policy> getDesc() {
        return this.desc;
    }

    public void setDesc(List<Policy> desc) {
        this.desc = desc;
    }
}
