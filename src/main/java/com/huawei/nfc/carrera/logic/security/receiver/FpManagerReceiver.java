package com.huawei.nfc.carrera.logic.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceModel;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

/**
 * Local receiver of the fingerprint update broadcast (WalletInfoManager.ACTION) that
 * WalletInfoManager and OverseaFingerQueryManger send when the server's fingerprint ids or
 * signature differ from the TA. It hands the server ids and the signed flag to the TA off the
 * main thread; an id list without a biometric tag (the server's "-1") clears the TA ids.
 */
public class FpManagerReceiver extends BroadcastReceiver {
    private static final String TAG = "FpManagerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !WalletInfoManager.ACTION.equals(intent.getAction())) {
            LogC.e(TAG, "onReceive, invalid broadcast", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        final String fids = safeIntent.getStringExtra(WalletInfoManager.EXTRA);
        final String signResult = safeIntent.getStringExtra(BiometricSecurityEnhanceModel.INTENT_FLAG_NAME);
        final Context appContext = context.getApplicationContext();
        LogC.i(TAG, "onReceive, update fingerprint ids to TA", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BiometricSecurityEnhanceManager.getInstance().enhancedUpdateTa(appContext, fids, signResult);
            }
        });
    }
}
