/*
 * Defines the ride-code presenter contract: a view is attached, data is loaded, and the view is
 * later detached.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.presenter;

import com.huawei.wallet.nfc.bankcard.ridecode.ui.IRideCodeView;

public interface IRideCodeBasePresenter {
    void attachView(IRideCodeView iRideCodeView);

    void detachView();

    IRideCodeView getView();

    /**
     * 加载数据
     */
    void loadData();
}
