package com.huawei.ohos.localability;

import android.os.IInterface;

/**
 * The binder the form manager calls back with form usage.
 */
public interface IFormUsageCallback extends IInterface {
}
