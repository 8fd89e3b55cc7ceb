/*
 * Contract a main-activity host implements so that other code can reach its views, handler,
 * upgrade receiver, callback, state and data loader, check whether it is in the foreground, and
 * trigger view setup or refresh.
 */
package com.huawei.wallet.view;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.ui.IMainAcitivityCallback;

public interface IMainActivity {
    void initMainViews();

    MainActivityView getMainActivityView();

    Handler getHandler();

    VersionUpgradeReceiver getVersionUpgradeReceiver();

    void refreshMainView();

    Context getContext();

    MainActivity getActivity();

    boolean isInForeground();

    IMainAcitivityCallback getMainActivityCallback();

    MainActivityState getMainActivityState();

    MainActivityDataLoader getMainActivityDataLoader();
}
