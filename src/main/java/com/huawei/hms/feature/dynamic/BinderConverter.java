package com.huawei.hms.feature.dynamic;

import android.os.IBinder;

/**
 * Turns the binder of a connected remote service into its interface.
 */
public interface BinderConverter<T> {
    T convert(IBinder iBinder);
}
