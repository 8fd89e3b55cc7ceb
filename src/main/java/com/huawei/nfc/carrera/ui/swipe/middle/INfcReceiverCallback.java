/*
 * Callback set passed to NfcSwitcher.checkNfc for the enabled, disabled and recheck outcomes.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

public interface INfcReceiverCallback {
    void onNfcDisabled();

    void onNfcEnabled();

    void onNfcRecheck();
}
