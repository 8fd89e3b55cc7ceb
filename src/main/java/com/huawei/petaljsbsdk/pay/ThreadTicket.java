/*
 * Parcelable token for a thread id, with an optional weak reference to the thread. Only threadId
 * crosses a Parcel, so a ticket rebuilt from one has a null threadRef until setThread is called.
 */
package com.huawei.petaljsbsdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.WeakReference;

public class ThreadTicket implements Parcelable {
    public long threadId;

    /**
     * Weak, so holding a ticket does not keep a finished thread reachable.
     */
    public WeakReference<Thread> threadRef;

    public static final Parcelable.Creator<ThreadTicket> CREATOR = new ThreadTicketCreator();

    public ThreadTicket(Parcel input) {
        threadId = input.readLong();
    }

    public ThreadTicket(Thread thread, long threadId) {
        this.threadId = threadId;
        threadRef = new WeakReference<>(thread);
    }

    public void setThread(Thread thread) {
        threadRef = new WeakReference<>(thread);
    }

    public void notifyEvent(String event, Object data) {
        // Default implementation: ignore the event and data
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeLong(threadId);
    }
}
