/*
 * Carries a selected value string together with a selected flag.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class HcardViewSelectChangeEvent {
    public String selectValue;
    public boolean selected;

    /**
     * The one-argument form leaves selected at its default of false, so receivers see the value as
     * not selected.
     */
    public HcardViewSelectChangeEvent(String selectValue) {
        this.selectValue = selectValue;
    }

    public HcardViewSelectChangeEvent(String selectValue, boolean selected) {
        this.selectValue = selectValue;
        this.selected = selected;
    }

    public String getSelectValue() {
        return this.selectValue;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
