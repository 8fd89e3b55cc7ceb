package com.huawei.wallet.pass.cityselect.click;

/**
 * Receives the new letter as a String, not as a char.
 */
public interface LetterChangeListener {

    /**
     * On letter changed
     *
     * @param letter
     */
    void onLetterChange(String letter);
}
