/*
 * Contract for the personal-details screen: error tips for the code and id card fields, a loading
 * dialog, a code timer, pay-password checking and access to the activity.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface InputPersonViewInterface extends BaseActivityViewInterface {
    void checkPayPassword();

    void dismissLoadingDialog();

    Activity getActivity();

    void setErrorTipForCode(String errorTip);

    void setErrorTipForIdCard(String errorTip, String detail);

    void showLoadingDialog();

    void startTimerForCode();
}
