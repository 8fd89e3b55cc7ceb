package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Told the codes a scan view has found.
 */
public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
