/*
 * Adds only an upload number to the base response fields; getUploadNo returns null until it is
 * set.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UploadIdCardImageResponse extends BaseResponse {
    private String uploadNo;

    public String getUploadNo() {
        return uploadNo;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }
}
