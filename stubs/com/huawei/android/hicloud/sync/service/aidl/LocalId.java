// Stand-in for the cloud-sync LocalId: a local record's id, whether it changed and has files.
package com.huawei.android.hicloud.sync.service.aidl;

public class LocalId {
    private String id;
    private int dirty;
    private int haveFile;

    public void setId(String id) {
        this.id = id;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setHaveFile(int haveFile) {
        this.haveFile = haveFile;
    }
}
