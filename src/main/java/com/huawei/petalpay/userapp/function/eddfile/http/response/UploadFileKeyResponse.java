package com.huawei.petalpay.userapp.function.eddfile.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * encrypted key for uploading files
 */
@KeepNotProguard
public class UploadFileKeyResponse extends BaseResponse {
    private String keyId;
    private String secretKey;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
