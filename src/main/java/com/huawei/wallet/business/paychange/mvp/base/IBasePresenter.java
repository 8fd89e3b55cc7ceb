package com.huawei.wallet.business.paychange.mvp.base;

import android.content.Context;

/**
 * Presenter contract: bound to its view and context, released on detach.
 */
public interface IBasePresenter<V extends IBaseView> {
    void attach(V view, Context context);

    void onDetach();
}
