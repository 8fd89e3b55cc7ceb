/*
 * Contract for presenters that bind to a view and context, then release them on detach.
 */
package com.huawei.wallet.transportationcard.base.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IBasePresenter<V extends IBaseView> {

    void attach(@NonNull V view, Context context);

    void onDetach();
}
