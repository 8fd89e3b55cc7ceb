/*
 * Identifies one pass by type and number; QueryOperateTask sends each one as an entry of
 * serviceCardList, and a field left null is omitted there.
 */
package com.huawei.wallet.base.servicecarduv;

public class PassInfo {
    public String passNumber;

    public String passType;

    public String getPassType() {
        return this.passType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassNumber(String passNumber2) {
        this.passNumber = passNumber2;
    }
}
