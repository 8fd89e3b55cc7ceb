package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * Names the recharge tab (its index) that a service card belongs to.
 */
public class RechargeTabBean extends BaseServiceCardBean {
    public int location;

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
