/*
 * attach binds a presenter to its view and context, and onDetach releases them.
 */
package com.huawei.wallet.superaccesscard.basemvp;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * MVP基类presenter
 */
public interface IBasePresenter<V extends IBaseView> {
    void attach(@NonNull V view, Context context);
    void onDetach();
}
