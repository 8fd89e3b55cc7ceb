/*
 * Presenter for the sign agreement screen that only caches its view, which callbacks read through
 * the static accessor.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import com.huawei.petalpay.userapp.function.cardmanager.view.view.ISignAgreementView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;

public class SignPayPresenterImpl extends BasePresenter<ISignAgreementView> {

    private ISignAgreementView agreementView;

    // 供同包的回调访问视图
    public static ISignAgreementView getAgreementView(SignPayPresenterImpl impl) {
        return impl.agreementView;
    }

    @Override
    public void init() {
        // A missing view leaves agreementView null, and the callbacks check for that before each
        // update.
        if (getView() != null) {
            agreementView = getView();
        }
    }
}
