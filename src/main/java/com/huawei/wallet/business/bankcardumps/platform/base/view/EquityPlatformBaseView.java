/*
 * Actions a presenter can ask an equity platform screen to perform: progress, toasts and access to
 * its activity.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.view;

import android.app.Activity;

public interface EquityPlatformBaseView {

    void hideProgress();

    void showProgressWithMessage(int id);

    Activity getActivity();

    void showToast(int res);

}
