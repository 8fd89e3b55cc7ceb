package com.huawei.ohos.localability;

import android.os.Binder;
import android.os.IBinder;

/**
 * A form usage listener, registered with the form manager through AbilityFormUtils.
 */
public abstract class FormUsageCallback extends Binder implements IFormUsageCallback {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
