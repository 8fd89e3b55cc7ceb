/*
 * Two static pass-throughs: one fetches a risk token synchronously from SafetyDetectMgr, and the
 * other returns whether the wallet product config reports a custom product.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.device;

import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.utils.WalletProductConfigUtil;

public final class SafetyDetectUtil {
    public static String getRiskTokenSync() {
        return SafetyDetectMgr.getInstance().getRiskTokenSync();
    }

    public static boolean getSafetyDetectRoot() {
        return WalletProductConfigUtil.getInstance().isCustomProduct();
    }
}
