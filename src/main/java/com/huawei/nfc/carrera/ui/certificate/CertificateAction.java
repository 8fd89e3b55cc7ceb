/*
 * Hands the router a certificate manager. When the dynamic feature module named "DFBusiness" is
 * installed, the real implementation is loaded by reflection and cached inside the
 * DummyIDCertificateManager singleton. When the module is missing or reflection fails, the
 * singleton itself is returned, and its methods only log. invoke puts that choice into a result
 * map under the key "ICertificateManagerImpl", and isAsync reports the action as synchronous.
 */
package com.huawei.nfc.carrera.ui.certificate;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CertificateAction implements WalletAction {
    public static final String logTag = "CertificateAction";

    public final ICertificationManagerUtil getCertificateApi() {
        ICertificationManagerUtil api;
        if (BundleDFManager.getInstance().isFeatureInstalled("DFBusiness")) {
            try {
                // A cached manager is reused on later calls, so reflection runs only until one
                // load has stored a non-null manager.
                if (DummyIDCertificateManager.getInstance().getCertificationManager() == null) {
                    // The real implementation lives in the dynamic feature bundle and is loaded reflectively
                    Method method = Class.forName("com.huawei.wallet.df.idcard.certificate.ICertificateManagerImpl").
                            getMethod("getInstance");
                    method.setAccessible(true);
                    DummyIDCertificateManager.getInstance().setCertificationManager(
                            (ICertificationManagerUtil) method.invoke(
                            null));
                }
                api = DummyIDCertificateManager.getInstance().getCertificationManager();
                return api;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // A reflection failure leaves the cache as it was, so control falls through to the
                // logging fallback below and the next call tries the load again.
                LogC.errorWithFlagRaw(logTag, "getCurrentApi failed", false);
            }
        }
        LogC.infoWithFlag(logTag, "this is DummyIDCertificateManager", false);
        api = DummyIDCertificateManager.getInstance();
        return api;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        // All the work finishes inside invoke, so the action reports itself as not asynchronous.
        return false;
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest walletActionRequest) {
        WalletActionResult walletActionResult = new WalletActionResult();
        walletActionResult.put("ICertificateManagerImpl", getCertificateApi());
        return walletActionResult;
    }
}
