/*
 * Extends DynamicPlugOperator with a public init flag and passes all four constructor arguments
 * straight to the superclass.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin.impl;

import android.content.Context;

import com.huawei.wallet.base.plugin.hmsdynamicplugin.BasePluginFactory;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.DynamicPlugOperator;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.IBasePluginCallback;

public class DynamicPlugUiOperator extends DynamicPlugOperator {
    /**
     * Starts false and no code here sets it; because it is public, callers can write it directly,
     * and isInit() returns it.
     */
    public boolean isInit = false;

    public DynamicPlugUiOperator(Context context, String module, BasePluginFactory basePluginFactory, IBasePluginCallback iBasePluginCallback) {
        super(context, module, basePluginFactory, iBasePluginCallback);
    }

    public boolean isInit() {
        return this.isInit;
    }
}
