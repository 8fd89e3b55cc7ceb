/*
 * Returns the device ID from the account info that AccountManager.getAccountInfo2 provides.
 */
package com.huawei.wallet.common.biometric.finger;

import com.huawei.wallet.logic.account.AccountManager;

public final class OverSeaPayFingerCommonUtil {

    public static String getDeviceId2() {
        return AccountManager.getInstance()
                .getAccountInfo2()
                .getDeviceId();
    }
}
