package com.huawei.wallet.business.huaweicard.mvp.base;

import android.content.Context;

/**
 * View的接口
 */
public interface IBaseView {

    /**
     * 获取当前上下文
     *
     * @return
     */
    Context getContext();
}
