package com.huawei.nfc.logic.callback;

/**
 * The callback of the first card query of a screen, before any card info is shown.
 */
public interface CardInfoQueryCallback extends CardInfoCallback {
}
