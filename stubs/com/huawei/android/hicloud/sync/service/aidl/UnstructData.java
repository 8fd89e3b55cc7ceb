// Stand-in for the cloud-sync UnstructData: a file kept with a synced record (id, name, hash).
package com.huawei.android.hicloud.sync.service.aidl;

public class UnstructData {
    private String id;
    private String name;
    private String hash;
    private String unstructUuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnstruct_uuid(String unstructUuid) {
        this.unstructUuid = unstructUuid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
