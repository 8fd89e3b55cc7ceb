package com.huawei.wallet.business.financialcommon.api.base.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * Contract that presenters call back into. MvpBaseActivity implements the toast, multi-window and
 * finish methods.
 */
public interface IBaseView {
    Activity getActivity();

    Context getContext();

    /**
     * dismiss loading
     */
    void dismissLoading();

    /**
     * show toast by res id
     *
     * @param resId toast resource id
     * @param type  toast type
     */
    void showToastResId(int resId, int type);

    /**
     * show toast
     *
     * @param message toast message
     * @param type    toast type
     */
    void showToastText(String message, int type);

    /**
     * show error message
     *
     * @param message error message
     */
    void showErrorMessage(String message);

    /**
     * whether is in multi windows
     *
     * @return true or false
     */
    boolean isInMultiWindowMode();

    /**
     * finish activity
     */
    void finishActivity();
}
