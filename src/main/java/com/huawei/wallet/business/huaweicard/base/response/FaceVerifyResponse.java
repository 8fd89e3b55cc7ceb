package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the face verification: the id of the face record the server checked.
 */
@KeepNotProguard
public class FaceVerifyResponse extends HuaweiCardBaseResponse {
    private String faceId;

    public String getFaceId() {
        return faceId;
    }
}
