/*
 * Binds the base presenter contract to WithholdRecordView; WithholdRecordPresenter implements it,
 * and it adds no methods.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.inter;

import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdRecordView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterWithholdRecord extends IBasePresenter<WithholdRecordView> {
}
