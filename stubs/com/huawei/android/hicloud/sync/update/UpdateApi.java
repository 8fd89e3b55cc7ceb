// Stand-in for the cloud-sync UpdateApi: a plain device has no cloud app to check, so the callback
// hears that it is missing (-1).
package com.huawei.android.hicloud.sync.update;

import android.content.Context;

public final class UpdateApi {
    private static final int RESULT_NOT_INSTALLED = -1;

    private UpdateApi() {
    }

    public static void checkHicloudNewVersion(Context context, UpdateCallbackInterface callback) {
        if (callback != null) {
            callback.onCheckHiCloudResult(RESULT_NOT_INSTALLED);
        }
    }
}
