/*
 * A plain mutable pair of strings, preDesc and limit; limit is held as text, and nothing here
 * parses or checks it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SilentEntity {
    private String preDesc;
    private String limit;

    public String getPreDesc() {
        return preDesc;
    }

    public void setPreDesc(String preDesc) {
        this.preDesc = preDesc;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
