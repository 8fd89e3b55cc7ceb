/*
 * Receives a card key string once it has been obtained.
 */
package com.huawei.wallet.eidcard.server.logic;

public interface EidCardKeyCallBack {
    void onKeyReceived(String cardKey);
}
