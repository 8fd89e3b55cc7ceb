/*
 * Presenter contract for the risk-verification screen, bound to RiskVerifyIView through
 * IBasePresenter.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.inter;

import com.huawei.petalpay.userapp.function.trade.ui.inter.RiskVerifyIView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterRiskVerify extends IBasePresenter<RiskVerifyIView> {}
