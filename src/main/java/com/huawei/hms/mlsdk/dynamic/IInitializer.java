package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

/**
 * Loads one dynamic ML module: its context (the app itself or HMS Core), its delegate, and the
 * versions present locally and remotely.
 */
public interface IInitializer {
    Context getDynamicContext();

    IInterface getDynamicDelegate();

    Bundle getLoadExceptionBundle();

    int getLocalVersion();

    int getRemoteVersion();

    void initial(Context context);

    boolean isLocalExisted();

    boolean isOperational();

    boolean isRemoteExisted();

    void release();

    boolean switchDynamicContext();
}
