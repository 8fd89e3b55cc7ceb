package com.huawei.petalpay.usercommon.base.mvp;

import android.content.Context;

/**
 * Presenter base interface
 *
 * @param <V> view
 */
public interface IBasePresenter<V extends IBaseView> {
    /**
     * Called when the MVP fragment or activity is created
     *
     * @param view View
     * @param context context
     */
    void onAttach(V view, Context context);

    /**
     * Called when the MVP fragment or activity is destroyed
     */
    void onDetach();
}
