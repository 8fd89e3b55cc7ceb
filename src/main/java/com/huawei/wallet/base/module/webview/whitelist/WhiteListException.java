/*
 * Unchecked exception for white-list errors, with or without a message.
 */
package com.huawei.wallet.base.module.webview.whitelist;

public class WhiteListException extends RuntimeException {
    public WhiteListException() {
    }

    public WhiteListException(String message) {
        super(message);
    }
}
