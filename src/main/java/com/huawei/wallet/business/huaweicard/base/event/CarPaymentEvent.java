/*
 * Carries one flag telling whether payment is enabled. The constructor sets it, and the setter can
 * change it later.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class CarPaymentEvent {
    public boolean paymentEnabled;

    public CarPaymentEvent(boolean paymentEnabled) {
        this.paymentEnabled = paymentEnabled;
    }

    public boolean getPaymentEnabled() {
        return this.paymentEnabled;
    }

    public void setPaymentEnabled(boolean paymentEnabled) {
        this.paymentEnabled = paymentEnabled;
    }
}
