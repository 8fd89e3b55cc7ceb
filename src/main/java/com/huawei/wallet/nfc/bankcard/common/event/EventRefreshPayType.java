/*
 * Empty class with no fields or methods, so an instance carries no data beyond its type.
 */
package com.huawei.wallet.nfc.bankcard.common.event;

public class EventRefreshPayType {
    public EventRefreshPayType() {
    }
}
