/*
 * Holds one named slot of an inquiry request. The constructor fills its value list with a single
 * InquirySlotValue carrying the given string, and name and slot type stay null until a caller sets
 * them, as InquirySlots does.
 */
package com.huawei.scanall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * InquirySlot
 *
 */
public class InquirySlot {

    /**
     * values becomes a fresh one-element list, so getValues() returns a non-null list unless
     * setValues(null) is called later.
     */
    public InquirySlot(String picBaseStr, boolean isLastOne) {
        this.isLastOne = isLastOne;
        InquirySlotValue slotValue = new InquirySlotValue();
        slotValue.setReal(picBaseStr);
        values = new ArrayList<>();
        values.add(slotValue);
    }

    public String name;
    public String slotType;
    public List<InquirySlotValue> values;
    public boolean isLastOne;

    /**
     * isLastOne
     *
     * @return boolean
     */
    public boolean isLastOne() {
        return isLastOne;
    }

    /**
     * setLastOne
     *
     * @param lastOne
     */
    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public String getName() {
        return name;
    }

    public String getSlotType() {
        return slotType;
    }

    public List<InquirySlotValue> getValues() {
        return values;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setValues(List<InquirySlotValue> values) {
        this.values = values;
    }
}
