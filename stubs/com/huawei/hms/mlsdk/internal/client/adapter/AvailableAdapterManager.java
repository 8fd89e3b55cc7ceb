/*
 * Stand-in for the ML kit's holder of the module availability check.
 */
package com.huawei.hms.mlsdk.internal.client.adapter;

public final class AvailableAdapterManager extends AbstractAdapter {
    private static final AvailableAdapterManager INSTANCE = new AvailableAdapterManager();

    private AvailableAdapterManager() {
    }

    public static AvailableAdapterManager getInstance() {
        return INSTANCE;
    }
}
