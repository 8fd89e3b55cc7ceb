/*
 * Router action that answers each invocation with a new WalletBaseRouteImpl stored under the key
 * WalletBase. Because isAsync returns false, the result is complete when invoke returns.
 */
package com.huawei.wallet.passcommon.route.walletbase;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * 该对象负责通过路由创建WalletBase对象。
 *
 */
public class WalletBaseCreateAction implements WalletAction {
    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        result.putObject("WalletBase", new WalletBaseRouteImpl());
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
