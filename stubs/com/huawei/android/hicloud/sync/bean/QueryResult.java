// Stand-in for the cloud-sync QueryResult: a local record handed to the cloud (id, data, files).
package com.huawei.android.hicloud.sync.bean;

import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

public class QueryResult {
    private String id;
    private String unstructUuid;
    private String data;
    private List<UnstructData> fileList;

    public void setId(String id) {
        this.id = id;
    }

    public void setUnstruct_uuuid(String unstructUuid) {
        this.unstructUuid = unstructUuid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFileList(List<UnstructData> fileList) {
        this.fileList = fileList;
    }
}
