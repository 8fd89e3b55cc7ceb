package com.huawei.pay.business;

import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletGatewayUtil;

/**
 * Starts the wallet gateway authorization for a card screen; the answer comes through the
 * callback (WalletGatewayUtil does the request).
 */
public class WalletAuthManager {
    public static void startAuth(InitParams initParams, IWalletGateCallback callback) {
        WalletGatewayUtil.authWithCallback(callback);
    }
}
