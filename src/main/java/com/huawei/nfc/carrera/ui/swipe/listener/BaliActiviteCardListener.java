/*
 * Callback that reports whether a card activation succeeded, as a single boolean.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface BaliActiviteCardListener {

    void activateResult(boolean result);
}
