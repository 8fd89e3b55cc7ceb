/*
 * Contract for a location source that the manager registers and later unregisters.
 */
package com.huawei.pay.logic.location;

import android.content.Context;

public interface WalletLocationProvider {
    void registerLocationListener(Context context);

    void unregisterLocationListener();
}
