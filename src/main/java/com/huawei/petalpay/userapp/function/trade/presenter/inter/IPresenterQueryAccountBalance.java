/*
 * Presenter contract for the account-balance screen, tying AccountBalanceIView to the shared
 * IBasePresenter base.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.inter;

import com.huawei.petalpay.userapp.function.trade.ui.inter.AccountBalanceIView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterQueryAccountBalance extends IBasePresenter<AccountBalanceIView> {

}
