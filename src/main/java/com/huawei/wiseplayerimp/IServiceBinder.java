package com.huawei.wiseplayerimp;

import android.content.Context;
import android.os.IBinder;

/**
 * What the player core module hands the remote player service: the binder that clients get, and
 * its release when they are gone.
 */
public interface IServiceBinder {
    IBinder getServiceBinder(Context context);

    void releaseBinder();
}
