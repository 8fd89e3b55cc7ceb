/*
 * Stand-in for the ML kit's check that a dynamic module is installed. No module is part of this
 * build: none is available and none is downloaded.
 */
package com.huawei.hms.mlsdk.internal.client.adapter;

import android.content.Context;

import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class AbstractAdapter {
    public boolean isAvailable(Context context, AbstractInitializer initializer) {
        return false;
    }

    public void notifyDownloadIfNeeded(Context context, AbstractInitializer initializer) {
    }

    public void release(Context context) {
    }
}
