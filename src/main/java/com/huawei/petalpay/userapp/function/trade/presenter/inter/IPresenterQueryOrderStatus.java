/*
 * Presenter contract for the order-status screen, tying OrderStatusIView to the shared
 * IBasePresenter base.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.inter;

import com.huawei.petalpay.userapp.function.trade.ui.inter.OrderStatusIView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterQueryOrderStatus extends IBasePresenter<OrderStatusIView> {
}
