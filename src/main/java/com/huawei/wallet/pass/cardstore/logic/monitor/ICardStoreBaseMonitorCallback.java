/*
 * Contract for registering, unregistering and broadcasting to ICardStoreBaseCallback listeners;
 * CardStoreBaseMonitor implements it.
 */
package com.huawei.wallet.pass.cardstore.logic.monitor;

import java.util.List;

public interface ICardStoreBaseMonitorCallback {
    void addCardStoreBaseMonitorCallback(ICardStoreBaseCallback callback);

    void removeCardStoreBaseMonitorCallback(ICardStoreBaseCallback callback);

    void notifyAll(List list, boolean isSuccess);
}
