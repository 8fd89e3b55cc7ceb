package com.huawei.petalpay.checkout.request.hbmpayresult.resp;

import java.io.Serializable;

/**
 * A follow medium's display rules, parsed from FollowInfo's displayRules JSON.
 */
public class DisplayRules implements Serializable {
    private static final long serialVersionUID = 1L;

    // 是否默认勾选跟进
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
