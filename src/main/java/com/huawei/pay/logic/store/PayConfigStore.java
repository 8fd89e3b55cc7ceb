package com.huawei.pay.logic.store;

import com.huawei.pay.logic.common.MerchantManager;

/**
 * The pay screens' set-up: whether the wallet gateway's auth must run first (no SDK key is held
 * for the wallet yet), as WalletInfoManager decides before its queries.
 */
public final class PayConfigStore {
    private PayConfigStore() {
    }

    public static boolean isAuthRequired() {
        return MerchantManager.getInstance().isHwSdkKeyEmpty("com.huawei.wallet");
    }
}
