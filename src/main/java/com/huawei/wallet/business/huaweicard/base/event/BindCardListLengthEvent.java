/*
 * Carries one int length set at construction; the public field and setter still allow later
 * changes.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class BindCardListLengthEvent {
    public int length;

    public BindCardListLengthEvent(int length) {
        this.length = length;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
