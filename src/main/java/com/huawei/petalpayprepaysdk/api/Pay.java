/*
 * Entry point that rejects a null context with NullPointerException and otherwise returns a new
 * PayApiImpl on each call.
 */
package com.huawei.petalpayprepaysdk.api;

import android.content.Context;

public class Pay {

    /**
     * 创建PayApi实例
     *
     * @param context 上下文
     * @return 返回PayApi实例
     */
    public static PayApi initPay(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        return new PayApiImpl(context);
    }
}
