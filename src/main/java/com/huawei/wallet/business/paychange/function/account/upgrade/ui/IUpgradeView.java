/*
 * Callbacks the upgrade flow needs from its screen: the typed phone number, the host Activity, and
 * ways to show a plain message, an error dialog or an error tip.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.ui;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface IUpgradeView extends MultiBaseViewInterface {
    int REQUEST_CODE = 9100;

    String getInputPhone();

    void showMessage(String message);

    Activity getActivity();

    void showErrorDialog(int type,String title,String desc,String errorTips);

    void showErrorTip(int type, String errorCode, String errorDesc);

}
