package com.huawei.wallet.dcep.base.operator;

/**
 * Server control result for one dcep payment mode: -1 when the query failed, 0 when the mode (or
 * power-off swipe) is supported, other mapped codes otherwise.
 */
public class DcepControlInfo {
    private int paymentModeControl;
    private int powerOffControl;

    public DcepControlInfo(int paymentModeControl, int powerOffControl) {
        this.paymentModeControl = paymentModeControl;
        this.powerOffControl = powerOffControl;
    }

    public int getPaymentModeControl() {
        return paymentModeControl;
    }

    public void setPaymentModeControl(int paymentModeControl) {
        this.paymentModeControl = paymentModeControl;
    }

    public int getPowerOffControl() {
        return powerOffControl;
    }

    public void setPowerOffControl(int powerOffControl) {
        this.powerOffControl = powerOffControl;
    }

    public int getResponseCode() {
        return paymentModeControl;
    }

    public int getErrorCode() {
        return powerOffControl;
    }
}
