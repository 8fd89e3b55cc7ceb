package com.huawei.wallet.accesscard.ui.carkeyfragment;

/**
 * Callback for a delete request on a car key item.
 */
public interface OnClickResult {
    /**
     * Sole implementation here ignores an empty passId, otherwise asks for confirmation.
     */
    void onDeleteRequested(String cardPassTypeId, String keyName, String passId, boolean hasApplet, boolean isLastKey);
}
