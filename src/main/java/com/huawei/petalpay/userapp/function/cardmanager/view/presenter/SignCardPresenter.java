/*
 * Declares an abstract presenter tied to IBaseView, with nothing but an empty constructor.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public abstract class SignCardPresenter extends BasePresenter<IBaseView> {


    public SignCardPresenter() {

    }

}
