/*
 * Holds the text of one decoded code, as handed to the scan callbacks.
 */
package com.huawei.wallet.base.bundle.scankit;

public class HmsScan {
    /**
     * Scanned text.
     */
    public String text;
}
