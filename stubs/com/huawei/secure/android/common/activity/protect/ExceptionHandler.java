/*
 * Stand-in for the platform vendor's secure-utility library: the callbacks ActivityProtect
 * reports uncaught exceptions to.
 */
package com.huawei.secure.android.common.activity.protect;

public abstract class ExceptionHandler {
    /** An exception that ended a thread other than the main one. */
    public abstract void c(Thread thread, Throwable throwable);

    /** An exception thrown on the main thread. */
    public abstract void b(Throwable throwable);
}
