package com.huawei.petalpaysdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.LockSupport;

/**
 * Receives the result of a pay task for the caller's thread, which waits parked until the result
 * is in. It is parcelled with the pay activity's state; after a restore the thread is found again
 * by its id.
 */
public class PayResultListener implements Parcelable {
    public static final Creator<PayResultListener> CREATOR = new PetalPayParcelCreator();

    public WeakReference<Thread> mThreadWeakReference;

    public long mThreadId;

    public volatile Object result;

    public PayResultListener(Thread thread) {
        setThread(thread);
    }

    PayResultListener(Parcel in) {
        mThreadId = in.readLong();
    }

    public void setThread(Thread thread) {
        mThreadWeakReference = new WeakReference<>(thread);
        mThreadId = thread.getId();
    }

    /**
     * Keeps the result and wakes the waiting thread.
     */
    public void notifyResult(String listenerKey, Object data) {
        result = data;
        Thread thread = mThreadWeakReference == null ? null : mThreadWeakReference.get();
        if (thread != null) {
            LockSupport.unpark(thread);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mThreadId);
    }
}
