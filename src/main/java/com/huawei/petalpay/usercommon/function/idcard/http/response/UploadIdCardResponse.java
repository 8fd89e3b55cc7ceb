/*
 * Answers the start of an ID card upload with a list of per-file upload instructions. It also
 * returns the upload number that the later image and results requests carry in their own uploadNo
 * fields.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class UploadIdCardResponse extends BaseResponse {
    private List<FileUploadInfo> fileUploadInfoList;
    /**
     * 与uploadIdCardImage和uploadIdCardResults对应的唯一标识
     */
    private String uploadNo;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<FileUploadInfo> getFileUploadInfoList() {
        return fileUploadInfoList;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setFileUploadInfoList(List<FileUploadInfo> fileUploadInfoList) {
        this.fileUploadInfoList = fileUploadInfoList;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }
}
