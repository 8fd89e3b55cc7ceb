/*
 * Router action that hands out the current VelteFenManagerApi: invoke ignores the request and
 * returns a result holding the manager chosen by getCurrentApi. That choice loads the manager by
 * reflection when the DFBusiness bundle is installed and caches it as DummyVelteFenManager's
 * delegate. Otherwise it returns the dummy.
 */
package com.huawei.wallet.base.bundle.veltefen;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VelteFenManagerCreateAction implements WalletAction {

    public static final String TAG = "VelteFenManagerCreateAction";

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionDataRequest) {
        WalletActionResult result = new WalletActionResult();
        // Callers read the manager from the result under the key "VelteFenManager".
        result.put("VelteFenManager", getCurrentApi());
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest actionRequest) {
        return false;
    }

    public final VelteFenManagerApi getCurrentApi() {
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            try {
                // Reflection runs only while no delegate is cached; once a load succeeds, every
                // later invoke returns that same instance.
                if (DummyVelteFenManager.getInstance().getDelegate() == null) {
                    Class<?> cls = Class.forName("com.huawei.wallet.df.idcard.idocr.VelteFenManager");
                    Method method = cls.getMethod("getInstance");
                    method.setAccessible(true);
                    VelteFenManagerApi velteFenManager = (VelteFenManagerApi) method.invoke(null);
                    DummyVelteFenManager.getInstance().setDelegate(velteFenManager);
                }
                return DummyVelteFenManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
                // Falling through to the dummy keeps invoke from failing when the class is missing
                // or getInstance throws.
                LogC.errorWithFlagRaw(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.infoWithFlag(TAG, "this is DummyVelteFenManager", false);
        return DummyVelteFenManager.getInstance();
    }
}
