/*
 * Router action that runs synchronously and returns the object from HuaweiCardManager.getInstance
 * in its result under the key "HuaweiCardManager".
 */
package com.huawei.wallet.business.huaweicard.api.route;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.impl.HuaweiCardManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class HuaweiCardManagerCreateAction implements WalletAction {

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        // Reports the action as not asynchronous, whatever the request.
        return false;
    }

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        Object object = HuaweiCardManager.getInstance(context);
        // Callers read the manager back by this key; it is stored as Object, so they must cast it.
        result.put("HuaweiCardManager", object);
        return result;
    }
}
