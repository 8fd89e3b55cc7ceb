// Stand-in for com.alipay.android.app.base.util.MspContextUtil (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the cashier's application context.
package com.alipay.android.app.base.util;

import android.content.Context;

import com.alipay.android.app.sys.GlobalContext;

public final class MspContextUtil {
    private MspContextUtil() {
    }

    public static Context getContext() {
        return GlobalContext.getInstance().getContext();
    }
}
