package com.huawei.petalpayomnisdk;

import java.lang.ref.WeakReference;

/**
 * Takes the result of a pay request for the thread that waits for it.
 */
public abstract class ResultListener {
    public final WeakReference<Thread> mThreadWeakReference;

    public ResultListener(Thread waitingThread) {
        mThreadWeakReference = new WeakReference<>(waitingThread);
    }

    public abstract void notifyResult(String resultKey, Object result);
}
