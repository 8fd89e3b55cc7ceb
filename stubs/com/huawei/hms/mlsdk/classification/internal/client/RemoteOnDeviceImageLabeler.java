/*
 * Stand-in for the ML kit's loader of the on-device labeling model, which is not part of this
 * build: there is nothing to prepare or initialise.
 */
package com.huawei.hms.mlsdk.classification.internal.client;

import android.content.Context;

import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

public final class RemoteOnDeviceImageLabeler {
    private static final RemoteOnDeviceImageLabeler INSTANCE = new RemoteOnDeviceImageLabeler();

    private RemoteOnDeviceImageLabeler() {
    }

    public static RemoteOnDeviceImageLabeler getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
    }

    public void initialize(Context context, ImageLabelerOptionsParcel options) {
    }
}
