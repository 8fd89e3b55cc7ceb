/*
 * Implements WalletLocationProvider with no behaviour. The constructors ignore their arguments,
 * and register and unregister only log, so this provider never produces a location, a handler
 * message or a listener call.
 */
package com.huawei.pay.logic.location;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;

public class BaiduLocationProviderImpl implements WalletLocationProvider {
    private static final String LOG_TAG = BaiduLocationProviderImpl.class.getSimpleName();

    public BaiduLocationProviderImpl(Context context, WalletLocationManager.RemoveDelayLocationListener removeListener){

    }

    public BaiduLocationProviderImpl(Context context, Handler uiHandler, WalletLocationManager.RemoveDelayLocationListener removeListener){

    }

    @Override
    public void registerLocationListener(Context context) {
        LogC.i(LOG_TAG, "registerLocationListener", false);
    }

    @Override
    public void unregisterLocationListener() {
        LogC.i(LOG_TAG, "unregisterLocationListener", false);
    }
}
