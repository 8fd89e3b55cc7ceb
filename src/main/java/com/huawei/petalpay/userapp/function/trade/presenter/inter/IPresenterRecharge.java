/*
 * Presenter contract for the recharge screen, bound to RechargeIView through IBasePresenter.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.inter;

import com.huawei.petalpay.userapp.function.trade.ui.inter.RechargeIView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterRecharge extends IBasePresenter<RechargeIView> {}
