/*
 * Presenter contract for withdrawal, bound to WithdrawIView and implemented by WithdrawPresenter.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.inter;

import com.huawei.petalpay.userapp.function.trade.ui.inter.WithdrawIView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterWithdraw extends IBasePresenter<WithdrawIView> {}
