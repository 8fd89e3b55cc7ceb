/*
 * Listener invoked with the new letter when the current letter changes.
 */
package com.huawei.wallet.pass.common.cityselect.click;

public interface LetterChangeListener {
    void onLetterChanged(String letter);
}
