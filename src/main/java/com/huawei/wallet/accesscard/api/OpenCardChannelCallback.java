package com.huawei.wallet.accesscard.api;

/**
 * Reports whether a card channel was opened, as one boolean result.
 */
public interface OpenCardChannelCallback {
    void onOpenCardChannelResult(boolean isOpened);
}
