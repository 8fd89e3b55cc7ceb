package com.huawei.petalpay.usercommon.function.facelive.megvii.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to the liveness SDK's authorize sync: result is handed back to the SDK as is.
 */
@KeepNotProguard
public class GetLivenessAuthAndConfigResponse extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
