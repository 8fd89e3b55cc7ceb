/*
 * Adds one flag to the base response, telling whether the case goes to manual review; it reads
 * false when never set, since it is a primitive boolean.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UploadIdCardResultsResponse extends BaseResponse {
    /**
     * 是否转人审标志
     */
    private boolean manualReviewFlag;

    public boolean isManualReviewFlag() {
        return manualReviewFlag;
    }

    public void setManualReviewFlag(boolean manualReviewFlag) {
        this.manualReviewFlag = manualReviewFlag;
    }
}
