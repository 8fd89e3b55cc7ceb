/*
 * Binds the base presenter contract to WithholdCancelView; WithholdCancelPresenter implements it,
 * and it adds no methods.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.inter;

import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdCancelView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterWithholdCancel extends IBasePresenter<WithholdCancelView> {
}
