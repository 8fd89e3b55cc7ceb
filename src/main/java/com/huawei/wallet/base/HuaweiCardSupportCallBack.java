/*
 * Listener that receives a boolean support answer through two callbacks, isSupportCache and
 * isSupportFinal.
 */
package com.huawei.wallet.base;

public interface HuaweiCardSupportCallBack {
    void isSupportCache(boolean isSupport);

    void isSupportFinal(boolean isSupport);
}
