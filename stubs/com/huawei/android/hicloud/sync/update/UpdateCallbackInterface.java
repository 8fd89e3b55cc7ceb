// Stand-in for the cloud-sync UpdateCallbackInterface: told whether the cloud app is new enough.
package com.huawei.android.hicloud.sync.update;

public interface UpdateCallbackInterface {
    void onCheckHiCloudResult(int result);
}
