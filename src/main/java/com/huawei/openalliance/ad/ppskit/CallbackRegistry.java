/*
 * Contract for adding and removing StateMonitor.StateCallback listeners.
 */
package com.huawei.openalliance.ad.ppskit;

public interface CallbackRegistry {
    public void registerCallback(StateMonitor.StateCallback callback);
    public void unregisterCallback(StateMonitor.StateCallback callback);
}
