package com.huawei.hvi.ability.util.concurrent;

/**
 * A posted task that can still be cancelled.
 */
public interface Cancelable {
    void cancel();

    boolean isCanceled();
}
