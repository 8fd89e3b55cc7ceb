package com.huawei.nfc.carrera.ui.webview.callback;

/**
 * Lets the transit JS API show and hide the page's waiting progress.
 */
public interface UpdateViewCallback {
    void showCardInstructionProgress();

    void removeProgressFragment();

    default void showProgress() {
        showCardInstructionProgress();
    }

    default void hideProgress() {
        removeProgressFragment();
    }
}
