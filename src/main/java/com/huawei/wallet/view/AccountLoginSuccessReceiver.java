/*
 * Handles the anonymous login-success broadcast from the account service. Unless AccountManager
 * reports the account as coming from the wallet, the receiver records the anonymous login in
 * account preferences. It then finishes the activities tracked by WalletActivityManager and kills
 * the wallet process. createIntentFilter supplies the one-action filter this receiver is
 * registered with.
 */
package com.huawei.wallet.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class AccountLoginSuccessReceiver extends BroadcastReceiver {
    public static final String LOGIN_SUCCESS_ACTION = "com.huawei.hwid.loginSuccess.anonymous";

    public static final String TAG = "AccountLoginSuccessReceiver";

    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGIN_SUCCESS_ACTION);
        return intentFilter;
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // The analytics instrumentation sees every broadcast, including those ignored by the early
        // return below.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (AccountManager.getInstance().isAccountFromWallet()) {
            return;
        }
        LogC.i(TAG, LOGIN_SUCCESS_ACTION + " onAccountLogin", false);
        // The flag is persisted before the process is killed, so it is the state the next launch
        // starts from.
        AccountPreferences.getInstance(BaseCommonContext.getInstance().getContext()).setAnonymousLoginSuccess(true);

        // finish all activities and kill the process
        WalletActivityManager.finishAllActivities();
        ProcessKillUtil.killWalletProcess(TAG);
    }
}
