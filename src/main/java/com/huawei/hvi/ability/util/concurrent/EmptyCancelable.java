/*
 * Shared no-op Cancelable singleton: cancel does nothing and isCanceled always reports false, so
 * callers can use it where no real cancel handle exists.
 */
package com.huawei.hvi.ability.util.concurrent;

final class EmptyCancelable implements Cancelable {
    private static EmptyCancelable instance = new EmptyCancelable();

    private EmptyCancelable() {
    }

    static EmptyCancelable getInstance() {
        return instance;
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
