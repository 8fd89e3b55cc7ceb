/*
 * Tracks one ID card count, with -1 meaning not yet counted; the getters clamp to 0, and hasIdCard
 * reports whether a count, including 0, has been set, not whether a card exists.
 */
package com.huawei.wallet.usercenter.main.cardnum.bean;

public class IDCardNumCount {
    public int idCardCount = -1;

    /**
     * get id card count,default 0.
     * don't use it to judge is not count
     */
    public int getIdCardCount() {
        return getValidIdCardCount();
    }

    public int getValidIdCardCount() {
        return Math.max(idCardCount, 0);
    }

    public boolean hasIdCard() {
        return idCardCount != -1;
    }

    public void reset() {
        idCardCount = -1;
    }

    public void setIdCardCount(int idCardCount) {
        this.idCardCount = idCardCount;
    }

    @Override
    public String toString() {
        return "IDCardNumCount{" +
                "idCard=" + idCardCount +
                '}';
    }
}
