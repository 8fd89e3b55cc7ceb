/*
 * Rebuilds ThreadTicket objects from a Parcel for ThreadTicket.CREATOR, reading only the thread
 * id.
 */
package com.huawei.petaljsbsdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

public final class ThreadTicketCreator implements Parcelable.Creator<ThreadTicket> {
    @Override
    public ThreadTicket createFromParcel(Parcel source) {
        return new ThreadTicket(source);
    }

    @Override
    public ThreadTicket[] newArray(int size) {
        return new ThreadTicket[size];
    }
}
