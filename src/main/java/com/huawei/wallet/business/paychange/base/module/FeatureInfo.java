package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One feature of a finance or deposit product: a title and its description.
 */
@KeepNotProguard
public class FeatureInfo {
    private String title;

    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
