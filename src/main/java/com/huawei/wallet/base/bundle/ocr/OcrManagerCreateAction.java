package com.huawei.wallet.base.bundle.ocr;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * OcrManagerCreateAction
 *
 */
public class OcrManagerCreateAction implements WalletAction {
    public static final String TAG = "OcrManagerCreateAction";

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result  = new WalletActionResult();
        // Callers must read the manager back under the exact key "OcrManager".
        result.put("OcrManager", getCurrentApi());
        return result;
    }

    public final OcrManagerApi getCurrentApi() {
        if (BundleDFManager.z().A("DFBusiness")) {
            try {
                // Reflection runs only while no delegate is cached; after one success, later calls
                // reuse it.
                if (DummyOcrManager.getInstance().getDelegate() == null) {
                    Class<?> loseCardActionClass = Class.forName("com.huawei.wallet.df.ocr.OcrManager");
                    Method getInstanceMethod =  loseCardActionClass.getMethod("getInstance");
                    getInstanceMethod.setAccessible(true);
                    OcrManagerApi delegate = (OcrManagerApi) getInstanceMethod.invoke(null);
                    DummyOcrManager.getInstance().setDelegate(delegate);
                }
                return DummyOcrManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException
                    | IllegalAccessException |  InvocationTargetException e) {
                LogC.j(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.m(TAG, "this is DummyOcrManager", false);
        return DummyOcrManager.getInstance();
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        // Reports the action as not asynchronous.
        return false;
    }
}
