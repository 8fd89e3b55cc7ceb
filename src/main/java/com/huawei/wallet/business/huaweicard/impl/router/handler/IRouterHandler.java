/*
 * start receives the context and callback; handle then processes the tag and reports whether it
 * acted.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.content.Context;

import com.huawei.protocol.HuaweiCardInfoCallBack;

/**
 * 路由的基类
 *
 */

public interface IRouterHandler<T> {
    public boolean handle(T tag);

    public void start(Context context, HuaweiCardInfoCallBack cardInfoCallBack);
}
