/*
 * Router action that answers a request synchronously with a result holding the current DCEP
 * manager under the key "DcepManager". When the DFBusiness feature is installed, it loads the real
 * manager by reflection and caches it as the delegate of the DummyDcepManager singleton.
 * Otherwise, or when loading throws one of the four caught exceptions, it hands back the dummy
 * itself.
 */
package com.huawei.wallet.base.bundle.dcep;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DcepManagerCreateAction implements WalletAction {
    public static final String TAG = "DcepManagerCreateAction";

    @Override // com.huawei.wallet.commonbase.router.WalletAction
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        // Reports the action as synchronous; invoke builds its result directly.
        return false;
    }

    @Override // com.huawei.wallet.commonbase.router.WalletAction
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.putData("DcepManager", getCurrentApi());
        return walletActionResult;
    }

    /**
     * Loading only happens while the cached delegate is null. After one successful load, every
     * later call returns the cached delegate without reflection. If getInstance itself returns
     * null, that null is stored and returned, and the next call tries to load again.
     */
    public final DcepManagerApi getCurrentApi() {
        if (BundleDFManager.getInstance().isFeatureInstalled("DFBusiness")) {
            try {
                if (DummyDcepManager.getInstance().getDelegate() == null) {
                    Method method = Class.forName("com.huawei.dcep.base.manager.DcepManager").getMethod("getInstance", new Class[0]);
                    method.setAccessible(true);
                    DummyDcepManager.getInstance().setDelegate((DcepManagerApi) method.invoke(null, new Object[0]));
                }
                return DummyDcepManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
                LogC.error(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.debug(TAG, "this is DummyDcepManager", false);
        return DummyDcepManager.getInstance();
    }
}
