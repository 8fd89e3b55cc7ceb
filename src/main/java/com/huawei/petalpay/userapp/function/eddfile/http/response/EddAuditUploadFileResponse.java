package com.huawei.petalpay.userapp.function.eddfile.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * result of one uploaded audit file: the id the server stored it under
 */
@KeepNotProguard
public class EddAuditUploadFileResponse extends BaseResponse {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
