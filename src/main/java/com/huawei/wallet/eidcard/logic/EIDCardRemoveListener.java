package com.huawei.wallet.eidcard.logic;

/**
 * Told when the eID card was removed from this device and its cached data dropped.
 */
public interface EIDCardRemoveListener {
    void onCardRemoved();
}
