/*
 * Declares the DCEP manager contract on top of WalletProcessTraceBase. Every method here has an
 * empty or false default, so an implementation may override none of them.
 */
package com.huawei.wallet.base.bundle.dcep;

import com.huawei.wallet.base.WalletProcessTraceBase;

public interface DcepManagerApi extends WalletProcessTraceBase {
    default void coldBootQueryPowerOffControl() {
    }

    default boolean checkSupportPowerOffFromCache() {
        return false;
    }

    default void queryAndUpdateShutdownFlag(boolean z) {
    }

    default void initDynamicFeature() {
    }

    default void jumpDcepSwipeGuidePage(String str) {
    }
}
