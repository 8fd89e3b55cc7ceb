package com.huawei.nfc.carrera.ui.carddetail.model;

/**
 * Outcome of one dictionary lookup; success carries the first item's value and the queried name.
 * Callers use either name pair; an implementation overrides one method of each pair.
 */
public interface CheckDicDefaultCallback {
    default void onCheckFailed() {
        checkFailure();
    }

    default void onCheckSucceeded(String value, String itemName) {
        checkSuccess(value, itemName);
    }

    default void checkFailure() {
        onCheckFailed();
    }

    default void checkSuccess(String value, String itemName) {
        onCheckSucceeded(value, itemName);
    }
}
