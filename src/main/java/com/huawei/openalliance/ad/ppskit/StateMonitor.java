package com.huawei.openalliance.ad.ppskit;

/**
 * Watches a state that callbacks register for through a {@link CallbackRegistry}.
 */
public final class StateMonitor {
    /** Registered to hear about the state. */
    public interface StateCallback {
    }

    private StateMonitor() {
    }
}
