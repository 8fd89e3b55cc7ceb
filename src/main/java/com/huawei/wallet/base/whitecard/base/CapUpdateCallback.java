package com.huawei.wallet.base.whitecard.base;

import com.huawei.wallet.base.whitecard.model.CapStatusResponseInfo;

/**
 * Result of a CAP status query (null when it failed).
 */
public interface CapUpdateCallback {
    void capResponse(CapStatusResponseInfo capStatusResponseInfo);
}
