package com.huawei.petalpaysdk.api;

import com.huawei.petalpaysdk.entity.pay.PayEnvStatus;

import java.util.Map;

/**
 * Receives the status of each queried pay type, keyed by pay type.
 */
public interface PayEnvStatusCallback {
    void onResult(Map<String, PayEnvStatus> payTypeInfoMap);
}
