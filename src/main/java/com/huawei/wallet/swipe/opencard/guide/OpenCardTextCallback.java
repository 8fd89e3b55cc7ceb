/*
 * Receives the result of a guide query: the matched AID, or null when nothing matched.
 */
package com.huawei.wallet.swipe.opencard.guide;

public interface OpenCardTextCallback {
    void onTextResult(String text);
}
