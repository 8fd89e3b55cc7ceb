/*
 * Callback that hands a single text value to its implementer.
 */
package com.huawei.wallet.swipe.opencard.guide;

public interface ShowTextCallback {
    void onText(String text);
}
