/*
 * Stand-in for the app-store service's download progress callback (an AIDL interface).
 */
package com.huawei.appmarket.service.externalservice.distribution.download;

import android.os.Binder;

public interface IDownloadCallback {
    String getDownloadRegisterKey();

    void refreshAppStatus(String packageName, int appType, int status, int progress);

    abstract class Stub extends Binder implements IDownloadCallback {
    }
}
