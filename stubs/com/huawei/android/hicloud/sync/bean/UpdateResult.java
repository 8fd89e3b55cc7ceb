// Stand-in for the cloud-sync UpdateResult: the outcome of storing a cloud record locally (ids and
// the files to download).
package com.huawei.android.hicloud.sync.bean;

import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.ArrayList;
import java.util.List;

public class UpdateResult {
    private String id;
    private String guid;
    private ArrayList<UnstructData> downFileList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public ArrayList<UnstructData> getDownFileList() {
        return downFileList;
    }

    public void setDownFileList(List<UnstructData> downFileList) {
        this.downFileList = downFileList == null ? null : new ArrayList<>(downFileList);
    }
}
