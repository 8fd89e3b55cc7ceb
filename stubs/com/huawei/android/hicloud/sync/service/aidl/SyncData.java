// Stand-in for the cloud-sync SyncData: a record from the cloud (local id, cloud id, data).
package com.huawei.android.hicloud.sync.service.aidl;

public class SyncData {
    private String luid;
    private String guid;
    private String data;
    private String unstructUuid;

    public String getLuid() {
        return luid;
    }

    public String getGuid() {
        return guid;
    }

    public String getUnstruct_uuid() {
        return unstructUuid;
    }

    public String getData() {
        return data;
    }
}
