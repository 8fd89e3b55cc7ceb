/*
 * Holds one visible flag, false until setVisible is called, readable through the public field or
 * getVisible.
 */
package com.huawei.wallet.nfc.bankcard.common.event;

public class EventShowQrCode {
    public boolean visible;

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
