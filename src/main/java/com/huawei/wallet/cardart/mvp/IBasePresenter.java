/*
 * Lets a presenter be bound to a typed view plus a context, and released again.
 */
package com.huawei.wallet.cardart.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IBasePresenter<V extends IBaseView> {
    void attachView(@NonNull V v, Context context);

    void onDetach();
}
