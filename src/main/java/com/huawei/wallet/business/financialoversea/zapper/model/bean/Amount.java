package com.huawei.wallet.business.financialoversea.zapper.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Amount {
    private boolean editable;

    public boolean isEditable() {
        return editable;
    }
}
