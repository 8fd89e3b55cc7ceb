package com.huawei.wallet.business.huaweicard.mvp.base;

import android.content.Context;

/**
 * Presenter的接口
 */
public interface IBasePresenter<V extends IBaseView> {

    /**
     * 初始化
     *
     * @param view
     * @param context
     */
    void attach(V view, Context context);

    /**
     * 释放资源
     */
    void onDetach();
}
