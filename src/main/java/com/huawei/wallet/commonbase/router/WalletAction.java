package com.huawei.wallet.commonbase.router;

import android.content.Context;

/**
 * 钱包路由网关Action定义接口.<br>
 *
 */
public interface WalletAction {

    /**
     * invoke the router action
     *
     * @param context context
     * @param actionRequest action request
     * @return router result
     */
    WalletActionResult invoke(Context context, WalletActionRequest actionRequest);

    /**
     * definitely not block anything in main thread
     *
     * @param context context
     * @param actionRequest action request
     * @return true means it will NOT block anything in main thread;false means it may block something in main thread
     */
    boolean isAsync(Context context, WalletActionRequest actionRequest);
}
