/*
 * Mutable holder pairing a header string resource id with a flag. The flag is stored in mNeedArrow
 * but read and written through getShowTips and setShowTips, and the failure activity uses it to
 * decide whether failure tips are shown.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

public class NFCWriteCardFailedInfo {
    public int mHeadResId;

    public boolean mNeedArrow;

    public NFCWriteCardFailedInfo() {
    }

    public NFCWriteCardFailedInfo(int headResId, boolean needArrow) {
        this.mHeadResId = headResId;
        this.mNeedArrow = needArrow;
    }

    public boolean getShowTips() {
        return this.mNeedArrow;
    }

    public int getHeadResId() {
        return this.mHeadResId;
    }

    public void setShowTips(boolean showTips) {
        this.mNeedArrow = showTips;
    }

    public void setHeadResId(int oversea_nfc_active_details_head) {
        this.mHeadResId = oversea_nfc_active_details_head;
    }
}
