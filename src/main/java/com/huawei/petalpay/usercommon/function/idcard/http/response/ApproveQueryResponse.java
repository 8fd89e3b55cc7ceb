/*
 * Adds a single ApproveInfo object to the base response fields; getApproveInfo returns null until
 * that object is set.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.huawei.petalpay.usercommon.base.bean.ApproveInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class ApproveQueryResponse extends BaseResponse {
    private ApproveInfo approveInfo;

    public ApproveInfo getApproveInfo() {
        return approveInfo;
    }

    public void setApproveInfo(ApproveInfo approveInfo) {
        this.approveInfo = approveInfo;
    }
}
