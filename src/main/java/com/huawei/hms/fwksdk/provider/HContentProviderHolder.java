/*
 * Wraps a provider's ProviderInfo, its IContentProvider, a connection binder and a no-release flag
 * so they can be sent through a Parcel. The private Parcel constructor and writeToParcel handle
 * the fields in the same order.
 */
package com.huawei.hms.fwksdk.provider;

import android.content.ContentProviderNative;
import android.content.IContentProvider;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class HContentProviderHolder implements Parcelable {
    public IContentProvider provider;
    public IBinder connection;
    public final ProviderInfo info;
    private boolean noReleaseNeeded;

    public HContentProviderHolder(ProviderInfo info) {
        this.info = info;
    }

    /**
     * Private, so unmarshalling goes only through CREATOR. ContentProviderNative.asInterface turns
     * the read binder back into an IContentProvider.
     */
    private HContentProviderHolder(Parcel p) {
        info = ProviderInfo.CREATOR.createFromParcel(p);
        provider = ContentProviderNative.asInterface(p.readStrongBinder());
        connection = p.readStrongBinder();
        noReleaseNeeded = p.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        info.writeToParcel(dest, 0);
        // A missing provider is still written, as a null binder, so the slot exists and the
        // reader's field order stays aligned.
        if (provider != null) {
            dest.writeStrongBinder(provider.asBinder());
        } else {
            dest.writeStrongBinder(null);
        }
        dest.writeStrongBinder(connection);
        // The boolean travels as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        dest.writeInt(noReleaseNeeded ? 1 : 0);
    }

    public final static Creator<HContentProviderHolder> CREATOR = new Creator<HContentProviderHolder>() {
        @Override
        public HContentProviderHolder createFromParcel(Parcel point) {
            return new HContentProviderHolder(point);
        }

        @Override
        public HContentProviderHolder[] newArray(int size) {
            return new HContentProviderHolder[size];
        }
    };
}
