/*
 * Presenter contract: attach to a view with a context, and detach later.
 */
package com.huawei.wallet.business.fund.base.mvp;

import android.content.Context;

public interface IBasePresenter<V extends IBaseView> {
    void attach(V view, Context context);

    void onDetach();
}
