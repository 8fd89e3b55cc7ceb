package com.huawei.wallet.business.paychange.function.merge.ui.inter;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * Home page view interface
 */
public interface IHomeBankAccountView<T extends Activity> extends BaseActivityViewInterface {

    /**
     * activity
     *
     * @return activity
     */
    T getViewActivity();
}
