/*
 * Router action that hands callers the HceManagerApi to use. resolveManager returns the
 * DummyHceManager singleton when the DFBusiness module is not installed or the reflective load
 * fails. Otherwise it loads HceManager from the module once, caches it as the dummy's delegate,
 * and returns that delegate on every later call. invoke places the chosen manager in a
 * WalletActionResult under the key HceManager.
 */
package com.huawei.wallet.base.bundle.hce;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HceManagerCreateAction implements WalletAction {
    public static final String logTag = "HceManagerCreateAction";

    public final HceManagerApi resolveManager() {
        // This is tested on each call, so the cached delegate is not returned while the module is
        // reported missing.
        boolean flag = BundleDFManager.getInstance().isModuleInstalled("DFBusiness");
        if (!flag) {
            LogC.infoWithFlag(logTag, "this is DummyHceManager", false);
            return DummyHceManager.getInstance();
        }

        try {
            // The real implementation lives in the dynamic feature module and is loaded once by reflection.
            if (DummyHceManager.getInstance().getDelegate() == null) {
                Class<?> clazz = Class.forName("com.huawei.wallet.df.hce.HceManager");
                Method method = clazz.getMethod("getInstance");
                method.setAccessible(true);
                DummyHceManager.getInstance().setDelegate((HceManagerApi) method.invoke(null));
            }
            return DummyHceManager.getInstance().getDelegate();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException ex) {
            LogC.errorWithFlagRaw(logTag,"getCurrentApi failed", false);
            LogC.infoWithFlag(logTag, "this is DummyHceManager", false);
            return DummyHceManager.getInstance();
        }
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // Callers read the manager back using the key HceManager; the result carries no other
        // data.
        result.putData("HceManager", resolveManager());
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        // Returns false for every context and request, because invoke finishes all its work before
        // it returns.
        return false;
    }
}
