/*
 * Binds the generic base presenter contract to WithholdView and adds no methods of its own.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.inter;

import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterWithhold extends IBasePresenter<WithholdView> {
}
