package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Key issued for uploading identity-card images.
 */
@KeepNotProguard
public class UploadKeyResponse extends BaseResponse {
    private String key;

    public String getKey() {
        return key;
    }
}
