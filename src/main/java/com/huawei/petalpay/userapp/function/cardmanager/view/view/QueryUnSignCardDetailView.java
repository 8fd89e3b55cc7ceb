/*
 * View contract with one callback that hands an UnSign card's AccountDetail to the screen for
 * display.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * unsign card detail
 *
 */
public interface QueryUnSignCardDetailView extends IBaseView {

    void showUnSignCard(AccountDetail accountDetail);
}
