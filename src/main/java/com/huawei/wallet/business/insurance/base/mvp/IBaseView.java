package com.huawei.wallet.business.insurance.base.mvp;

import android.content.Context;

/**
 * View接口
 *
 */
public interface IBaseView {

    /**
     * 返回Presenter关联的Activity
     *
     * @return 当前Presenter关联的Activity
     */
    Context getContext();
}
