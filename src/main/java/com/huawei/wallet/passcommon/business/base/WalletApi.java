/*
 * Static access to the app context and a shared IActiveMgmt. setAppContext must run before the
 * first getActiveMgmt, because Instance builds its ActiveMgmt from whatever context is present
 * when that class is first initialized.
 */
package com.huawei.wallet.passcommon.business.base;

import android.content.Context;

/**
 * A Tool class for spread of wallet interface
 */
public class WalletApi {
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static IActiveMgmt getActiveMgmt() {
        return Instance.getActiveMgmt();
    }

    public static void setAppContext(Context context) {
        WalletApi.appContext = context;
    }

    public static class Instance {
        public static IActiveMgmt activeMgmt = new ActiveMgmt(getAppContext());

        public static IActiveMgmt getActiveMgmt() {
            return activeMgmt;
        }
    }
}
