/*
 * Response class that getLiveDetectionType asks HttpRestClientRequest to build; it adds one string
 * naming the live detection type to what BaseResponse holds.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

public class GetLiveDetectionTypeResponse extends BaseResponse {
    private String liveDetectionType;

    public String getLiveDetectionType() {
        return this.liveDetectionType;
    }

    public void setLiveDetectionType(String liveDetectionType) {
        this.liveDetectionType = liveDetectionType;
    }
}
