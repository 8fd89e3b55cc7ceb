/*
 * Router action that hands back the bank card manager: invoke wraps whatever
 * BaseBankCardManager.getInstance returns for the caller's context in a new result, and
 * BaseBankCardManagerProvider registers this action by name.
 */
package com.huawei.wallet.business.financialapi.api.route;

import android.content.Context;

import com.huawei.wallet.bankcard.router.BaseBankCardManager;
import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * {@link BaseBankCardManager}的创建提供站
 */
public class BaseBankCardManagerCreateAction implements WalletAction {

    @Override
    public WalletActionResult invoke(Context context, WalletActionRequest request) {
        WalletActionResult result = new WalletActionResult();
        // Callers must read the manager back from the result with this exact key string.
        result.putData("BaseBankCardManager", BaseBankCardManager.getInstance(context));
        return result;
    }

    @Override
    public boolean isAsync(Context context, WalletActionRequest request) {
        return false;
    }
}
