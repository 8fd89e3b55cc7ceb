/*
 * Presenter typed to CardPrivilegeView that overrides the attach and detach hooks with empty
 * bodies, so it adds no behaviour beyond the base presenter.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.function.opencard.view.CardPrivilegeView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class CardPrivilegePresenter extends BasePresenter<CardPrivilegeView> {

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetach() {

    }
}
