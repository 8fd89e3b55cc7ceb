/*
 * Response type that queryHwPub in HwPubServiceImpl returns, adding a single subscribe status flag
 * to BaseResponse.
 */
package com.huawei.petalpay.userapp.function.hwpub.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class HwPubQueryResponse extends BaseResponse {
    /**
     * Stays false on the local response that queryHwPub builds when the control switch blocks the
     * query.
     */
    private boolean subscribeStatus;

    public boolean isSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(boolean subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
}
