package com.huawei.wallet.business.insurance.base.mvp;

import android.content.Context;

/**
 * Presenter接口
 *
 */
public interface IBasePresenter<V extends IBaseView> {

    /**
     * 绑定Activity和上下文
     *
     * @param view V层的对象
     * @param context 上下文
     */
    void attach(V view, Context context);

    /**
     * 解绑Activity和上下文
     */
    void onDetach();
}
