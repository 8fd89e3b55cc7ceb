/*
 * Presenter for the deregistration result view; its init is empty, so it adds nothing to what
 * BasePresenter supplies.
 */
package com.huawei.petalpay.userapp.function.deregister.presenter;

import com.huawei.petalpay.userapp.function.deregister.ui.inter.IDeregisterAccountResultView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;

/**
 * DeregisterAccountResultPresenter
 *
 */
public class DeregisterAccountResultPresenter extends BasePresenter<IDeregisterAccountResultView> {

    @Override
    public void init() {
    }
}
