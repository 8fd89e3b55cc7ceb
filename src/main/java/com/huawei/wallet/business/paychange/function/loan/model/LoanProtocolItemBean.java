package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LoanProtocolItemBean {
    private String identity;

    private String url;

    public String getIdentity() {
        return identity;
    }

    public String getUrl() {
        return url;
    }
}
