package com.huawei.wallet.base.bundle.garrador;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * GarraDorManagerCreateAction
 *
 */
public class GarraDorManagerCreateAction implements WalletAction {
    public static final String TAG = "GarraDorCreateAction";

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result  = new WalletActionResult();
        // The manager is stored under the key "GarraDorManager", and callers must read it back
        // by that exact string.
        result.put("GarraDorManager", getCurrentApi());
        return result;
    }

    public final GarraDorManagerApi getCurrentApi() {
        if (BundleDFManager.z().A("DFBusiness")) {
            try {
                // A cached delegate skips reflection; the first successful lookup stores it and
                // later calls return it directly.
                if (DummyGarraDorManager.getInstance().getDelegate() == null) {
                    Class<?> garraDorManagerClass
                            = Class.forName("com.huawei.wallet.df.ocr.GarraDorManager");
                    // getMethod finds only public methods, and invoke(null) below needs
                    // getInstance to be static and take no arguments.
                    Method getInstanceMethod =  garraDorManagerClass.getMethod("getInstance");
                    getInstanceMethod.setAccessible(true);
                    GarraDorManagerApi delegate = (GarraDorManagerApi) getInstanceMethod.invoke(null);
                    DummyGarraDorManager.getInstance().setDelegate(delegate);
                }
                return DummyGarraDorManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException
                    | IllegalAccessException |  InvocationTargetException e) {
                LogC.j(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.m(TAG, "this is DummyGarraDorManager", false);
        return DummyGarraDorManager.getInstance();
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        // Reports the action as not asynchronous.
        return false;
    }
}
