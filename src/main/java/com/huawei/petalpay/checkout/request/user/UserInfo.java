/*
 * Holds one boolean user flag with a getter and setter; being a primitive, it reads false until
 * setTenThousandLimitFlag(true) is called.
 */
package com.huawei.petalpay.checkout.request.user;

public class UserInfo {

    /**
     * 万卡限额标识
     */
    private boolean tenThousandLimitFlag;

    public boolean isTenThousandLimitFlag() {
        return tenThousandLimitFlag;
    }

    public void setTenThousandLimitFlag(boolean tenThousandLimitFlag) {
        this.tenThousandLimitFlag = tenThousandLimitFlag;
    }
}
