/*
 * Router action that hands callers a card art service object under the result key "CardArtServer".
 * When the "DFBusiness" module is installed, it loads CardArtServer by reflection and calls its
 * static getInstance(Context). The result is cached in the DummyCardArtManager singleton, so the
 * reflective load runs only while that cache is null. If the module is missing or reflection
 * fails, it returns the DummyCardArtManager itself, whose methods only log.
 */
package com.huawei.wallet.base.bundle.cardart;

import android.content.Context;

import com.huawei.protocol.WalletCardArtApi;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * cardServerCreate
 *
 */
public class CardArtCreateAction implements WalletAction {

    public static final String TAG = CardArtCreateAction.class.getSimpleName();

    public CardArtCreateAction() {
    }

    public final WalletCardArtApi getCurrentApi(Context context) {
        // Without the installed module the reflective branch is skipped and execution falls
        // straight through to the logging fallback.
        if (BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            try {
                // The cache check and the set that follows are not locked together, so two threads
                // may both load and set the instance.
                if (DummyCardArtManager.getInstance().getCardArtApi() == null) {
                    // 反射获取卡面服务接口
                    Class<?> clazz = Class.forName("com.huawei.wallet.cardart.api.CardArtServer");
                    // getInstance is looked up with one Context parameter, so a getInstance
                    // overload with a different signature raises NoSuchMethodException.
                    Method destroyServerMethod = clazz.getMethod("getInstance", Context.class);
                    destroyServerMethod.setAccessible(true);
                    // The method is static, so the receiver passed to invoke is ignored. A result
                    // that is not a WalletCardArtApi throws ClassCastException, which the catch
                    // below does not handle.
                    DummyCardArtManager.getInstance().setCardArtApi((WalletCardArtApi) destroyServerMethod.invoke(clazz,
                            context));
                }
                LogC.info(TAG, "getCurrentApi: getWalletCardArtApi end");
                return DummyCardArtManager.getInstance().getCardArtApi();
            } catch (ClassNotFoundException | NoSuchMethodException
                     | IllegalAccessException | InvocationTargetException ex) {
                // After a caught failure the cache stays null, so the next call tries the
                // reflective load again.
                LogC.error(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.infoWithFlag(TAG, "this is DummyOcrManager", false);
        return DummyCardArtManager.getInstance();
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult mActionResult = new WalletActionResult();
        WalletCardArtApi instance = getCurrentApi(context);
        // The result holds either the loaded server or the logging fallback, never null.
        mActionResult.put("CardArtServer", instance);
        return mActionResult;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest walletActionRequest) {
        // Runs synchronously, so invoke fills its result on the calling thread.
        return false;
    }
}
