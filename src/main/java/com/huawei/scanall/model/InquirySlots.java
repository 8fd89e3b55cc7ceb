/*
 * Builds the slot set for an inquiry, filling exactly one of its two slots from the encoded
 * picture string according to the trigger type.
 */
package com.huawei.scanall.model;

import android.text.TextUtils;

/**
 * InquirySlots
 *
 */
public class InquirySlots {

    public InquirySlot image;

    public InquirySlot barCode;

    /**
     * A triggerType equal to JD_TRIGGERTYPE_BARCODE fills barCode with slot type string; any other
     * value, null included, fills image with no slot type, and the other slot stays null.
     */
    public InquirySlots(String picBaseStr, String triggerType) {
        if (TextUtils.equals(triggerType, ProjectConstant.JD_TRIGGERTYPE_BARCODE)) {
            barCode = new InquirySlot(picBaseStr, false);
            barCode.setName("barCode");
            barCode.setSlotType("string");
        } else {
            image = new InquirySlot(picBaseStr, false);
            image.setName("image");
        }

    }

    public InquirySlot getBarCode() {
        return barCode;
    }

    public InquirySlot getImage() {
        return image;
    }

    public void setBarCode(InquirySlot barCode) {
        this.barCode = barCode;
    }

    public void setImage(InquirySlot image) {
        this.image = image;
    }
}
