package com.huawei.petalpay.usercommon.function.facelive.megvii.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to an upload of liveness data: bizNo identifies the accepted check and is empty on failure.
 */
@KeepNotProguard
public class UploadLivenessDataResponse extends BaseResponse {
    private String bizNo;

    public String getBizNo() {
        return bizNo;
    }
}
