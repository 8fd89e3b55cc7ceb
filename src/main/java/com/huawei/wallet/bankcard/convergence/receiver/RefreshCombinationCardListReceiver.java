/*
 * Receives broadcasts and, only when the action is the refresh-combination-card-list action, asks
 * the financial API from ApiManager to act on the bank card refresh parameter. Broadcasts with any
 * other action are logged and otherwise ignored.
 */
package com.huawei.wallet.bankcard.convergence.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.commonbase.log.LogC;

public class RefreshCombinationCardListReceiver extends BroadcastReceiver {

    public static final String ACTION_REFRESH_COMBINATION_CARD_LIST =
            "com.huawei.wallet.action.REFRESH_COMBINATION_CARD_LIST";

    public static final String TAG = "RefreshCombinationCardListReceiver";

    @Override
    @HAInstrumented
    public void onReceive(final Context context, Intent intent) {
        // The analytics hook runs first, before the action is checked, so every delivered
        // broadcast reaches it.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        LogC.info(TAG, "onReceive");
        // The action is read through a SafeIntent wrapper rather than the raw intent; a null or
        // different action skips the refresh.
        final String action = new SafeIntent(intent).getAction();
        if (ACTION_REFRESH_COMBINATION_CARD_LIST.equals(action)) {
            // Ask the financial module to refresh the bank card list
            FinancialApi finApi = ApiManager.getInstance(FinancialApi.class);
            finApi.isFinancialSupported(BankCardRefreshConstant.getRefreshParam());
        }
    }
}
