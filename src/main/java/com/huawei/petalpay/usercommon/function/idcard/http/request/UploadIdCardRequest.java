/*
 * Wraps the list of file metadata entries sent to start an ID card upload; unlike the other
 * requests here, it extends BaseRequest rather than UserBaseRequest.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class UploadIdCardRequest extends BaseRequest {
    /**
     * 要上传文件元信息列表
     */
    private List<FileMetaInfo> fileMetaInfoList;

    public List<FileMetaInfo> getFileMetaInfoList() {
        return fileMetaInfoList;
    }

    public void setFileMetaInfoList(List<FileMetaInfo> fileMetaInfoList) {
        this.fileMetaInfoList = fileMetaInfoList;
    }
}
