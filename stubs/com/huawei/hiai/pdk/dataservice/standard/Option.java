/*
 * Stand-in for the on-device AI engine's data service query options.
 */
package com.huawei.hiai.pdk.dataservice.standard;

public class Option {
    protected Option(Builder<?> builder) {
    }

    public abstract static class Builder<T extends Builder<T>> {
        public abstract T self();
    }
}
