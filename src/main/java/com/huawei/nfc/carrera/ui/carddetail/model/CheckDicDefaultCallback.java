package com.huawei.nfc.carrera.ui.carddetail.model;

/**
 * Outcome of one dictionary lookup; success carries the first item's value and the queried name.
 */
public interface CheckDicDefaultCallback {
    void onCheckFailed();

    void onCheckSucceeded(String value, String itemName);
}
