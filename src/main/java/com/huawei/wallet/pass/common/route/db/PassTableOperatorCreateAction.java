/*
 * Supplies a router action that answers synchronously: each call to invoke returns a result whose
 * "PassTableOperator" entry is a new PassTableOperatorRouteImpl.
 */
package com.huawei.wallet.pass.common.route.db;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class PassTableOperatorCreateAction implements WalletAction {
    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // A fresh instance per call is fine because PassTableOperatorRouteImpl keeps no fields.
        result.put("PassTableOperator", new PassTableOperatorRouteImpl());
        return result;
    }
}
