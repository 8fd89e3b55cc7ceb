/*
 * Abstract base for result callbacks tied to a thread. The thread is held only weakly, so a
 * callback never keeps it reachable; subclasses implement notifyResult.
 */
package com.huawei.petalpayprepaysdk;

import java.lang.ref.WeakReference;

/**
 * 将结果通知与一个线程绑定，线程以弱引用持有。
 */
public abstract class ThreadBoundCallback {
    public WeakReference<Thread> mThreadWeakReference;

    /**
     * 将mThreadWeakReference和传入的thread绑定在一起
     *
     * @param thread 绑定的线程，以弱引用持有
     */
    public ThreadBoundCallback(Thread thread) {
        mThreadWeakReference = new WeakReference<>(thread);
    }

    public abstract void notifyResult(String resultCode, Object resultData);
}
