/*
 * Wraps a single usable flag, which reads false until it is set.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

public class SmallPwdFreeInfo {
    private boolean usable;

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }
}
