package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to a pay-password rule check: status is SUCC when the password meets the rules.
 */
@KeepNotProguard
public class PwdRuleCheckRsp extends BaseResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
