package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Content {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
