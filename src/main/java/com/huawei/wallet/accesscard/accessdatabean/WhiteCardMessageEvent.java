/*
 * Carries one mutable selected flag with a plain getter and setter.
 */
package com.huawei.wallet.accesscard.accessdatabean;

public class WhiteCardMessageEvent {
    public boolean selected;
    public boolean getSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
