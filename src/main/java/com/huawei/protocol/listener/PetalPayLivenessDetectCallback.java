/*
 * Callback delivering a PetalPayLivenessDetectResponse that holds the fields of a liveness check
 * result.
 */
package com.huawei.protocol.listener;

import com.huawei.protocol.model.PetalPayLivenessDetectResponse;

public interface PetalPayLivenessDetectCallback {
    void onLivenessDetectResult(PetalPayLivenessDetectResponse petalPayLivenessDetectResponse);
}
