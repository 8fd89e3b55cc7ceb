package com.huawei.petalpay.userapp.function.datacopy.http.requeset;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * download of one applied data copy
 */
@KeepNotProguard
public class DataCopyDownloadRequest extends UserBaseRequest {
    private String applyNo;

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }
}
