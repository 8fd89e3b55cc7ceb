/*
 * Router action that hands out the transportation ride-code manager. On each invoke it resolves
 * the manager. If the DFBusiness bundle is installed, the real TransportationRideCodeManager
 * singleton is looked up by reflection and cached as DummyRideCodeManager's delegate. Otherwise,
 * or when reflection fails, the logging DummyRideCodeManager itself is returned. The result goes
 * back in a WalletActionResult under the key TransportationRideCodeManager.
 */
package com.huawei.wallet.base.bundle.ridecode;

import android.content.Context;

import com.huawei.protocol.TransportationRideCodeManagerApi;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RideCodeManagerCreateAction implements WalletAction {
    public static final String TAG = "RideCodeManagerCreateAction";

    public final TransportationRideCodeManagerApi getCurrentApi() {
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            try {
                // Reflection runs only while the delegate is null. A failure leaves it null, so
                // the next invoke retries.
                if (DummyRideCodeManager.getInstance().getDelegate() == null) {
                    Class<?> cl = Class.forName(
                            "com.huawei.wallet.transportationridecode.api.TransportationRideCodeManager");
                    // getInstance is looked up with no parameters and called with a null receiver
                    // because it is static.
                    Method method = cl.getMethod("getInstance");
                    method.setAccessible(true);
                    DummyRideCodeManager.getInstance().setDelegate((TransportationRideCodeManagerApi) method.invoke(null));
                }
                return DummyRideCodeManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                LogC.error(TAG, "getCurrentApi failed", false);
            }
        }
        // Reached both when the bundle is absent and after a logged reflection failure.
        LogC.info(TAG, "this is DummyOcrManager", false);
        return DummyRideCodeManager.getInstance();
    }


    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // Callers must read the manager under this exact key.
        result.putData("TransportationRideCodeManager", getCurrentApi());
        return result;
    }
}
