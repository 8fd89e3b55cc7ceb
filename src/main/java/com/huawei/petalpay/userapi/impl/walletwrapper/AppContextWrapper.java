/*
 * Hands out the application context held by the shared common-context singleton.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 应用 Context 包装类
 */
public class AppContextWrapper {
    /**
     * 提供 Application Context
     */
    public static Context getApplicationContext() {
        return BaseCommonContext.getInstance().getContext();
    }
}
