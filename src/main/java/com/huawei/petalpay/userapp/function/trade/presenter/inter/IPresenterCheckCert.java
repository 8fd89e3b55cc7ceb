/*
 * Presenter contract for the certificate-check screen, bound to CheckCertIView through
 * IBasePresenter.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.inter;

import com.huawei.petalpay.userapp.function.trade.ui.inter.CheckCertIView;
import com.huawei.petalpay.usercommon.base.mvp.IBasePresenter;

public interface IPresenterCheckCert extends IBasePresenter<CheckCertIView> {

}
