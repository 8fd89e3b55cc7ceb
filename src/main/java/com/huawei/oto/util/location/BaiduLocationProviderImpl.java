/*
 * Location provider that serves both the OTO and the wallet provider interfaces but gathers no
 * locations. The constructor ignores all of its arguments, and register/unregister only write an
 * info log.
 */
package com.huawei.oto.util.location;

import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.location.WalletLocationProvider;
import com.huawei.wallet.commonbase.log.LogC;

public class BaiduLocationProviderImpl implements OTOLocationProvider, WalletLocationProvider {
    public BaiduLocationProviderImpl(Context context, Handler handler, RemoveDelayLocationListener onDelayLocationListener) {
    }

    @Override
    public void registerLocationListener(Context context) {
        LogC.i("BaiduLocationProviderImpl", "registerLocationListener");
    }

    @Override
    public void unregisterLocationListener() {
        LogC.i("BaiduLocationProviderImpl", "unregisterLocationListener");
    }

    /**
     * start and stop route to register/unregister, so both interfaces share one path.
     */
    @Override
    public void start(Context context) {
        registerLocationListener(context);
    }

    @Override
    public void stop() {
        unregisterLocationListener();
    }
}
