/*
 * Turns NFC on when possible and reports the outcome through INfcReceiverCallback. checkNfc picks
 * one of three paths: NFC already usable gives onNfcRecheck, an auto-enable preference leads to
 * enableNFC, and anything else gives onNfcDisabled. enableNFC registers an adapter-state receiver
 * and then calls into NfcUtil. The receiver calls enableNFC again when it sees state 3, which ends
 * the loop with unregister and onNfcRecheck once NFC reads as open. The enabling flag is shared
 * between the receiver and a delayed task that decides whether onNfcEnabled fires.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.AutoNfcOpenUtil;

public class NfcSwitcher {
    /**
     * Wait between an "off" broadcast and the check of enabling; a state change that clears the
     * flag inside this window stops onNfcEnabled from firing.
     */
    public static final long ENABLE_RESULT_DELAY_MS = 100;

    public static final String TAG = "NfcSwitcher";

    public INfcReceiverCallback callback;

    public Context context;

    /**
     * Written by enableNFC and the receiver, and read by the delayed task; volatile so that the
     * task sees the latest write.
     */
    public volatile boolean enabling = false;

    public EnableNFCResultReceiver resultReceiver;

    /**
     * Stores context and callback, which every later step uses, so this must run before enableNFC
     * or the receiver can work. Enabling is triggered by auto_enable_nfc alone, or by
     * auto_enable_nfc_wallet when the auto-open view check also passes.
     */
    public void checkNfc(Context applicationContext, INfcReceiverCallback callback) {
        this.context = applicationContext;
        this.callback = callback;
        if (NfcUtil.isNfcAbilityReady(context)) {
            LogC.info(TAG, "checkNfc, isSupportNFCSwipe");
            callback.onNfcRecheck();
        } else if (NFCPreferences.getInstance(this.context).getBoolean("auto_enable_nfc", false) || (AutoNfcOpenUtil.isAutoOpenNfcView() && NFCPreferences.getInstance(this.context).getBoolean("auto_enable_nfc_wallet", false))) {
            LogC.info(TAG, "checkNfc, auto enable nfc");
            enableNFC();
        } else {
            LogC.info(TAG, "checkNfc, not agree auto enable nfc");
            callback.onNfcDisabled();
        }
    }

    /**
     * Reached from checkNfc and again from the receiver on state 3; on that second call
     * isNfcOpened decides whether the flow finishes with unregister and onNfcRecheck.
     */
    public final void enableNFC() {
        if (!NfcUtil.isNfcOpened(context)) {
            LogC.infoWithFlag(TAG, "enableNFC", false);
            enabling = true;
            // The receiver is registered before the NfcUtil call, so an adapter broadcast that
            // follows the call is not missed.
            registerResultReceiver();
            NfcUtil.isNfcSwitchOn(context);
            return;
        }
        unregisterResultReceiver();
        callback.onNfcRecheck();
    }

    public final void registerResultReceiver() {
        resultReceiver = new EnableNFCResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        // Uses the application context, the same one unregisterResultReceiver unregisters from.
        context.getApplicationContext().registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * The outer check avoids locking when nothing is registered. The inner check under the class
     * lock lets only one caller unregister and clear the field. Nothing happens if checkNfc never
     * set context.
     */
    public void unregisterResultReceiver() {
        if (resultReceiver != null) {
            synchronized (NfcSwitcher.class) {
                if (context != null) {
                    if (resultReceiver != null) {
                        context.getApplicationContext().unregisterReceiver(resultReceiver);
                        resultReceiver = null;
                    }
                }
            }
        }
    }

    public class EnableNFCResultReceiver extends BroadcastReceiver {
        private EnableNFCResultReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null || !"android.nfc.action.ADAPTER_STATE_CHANGED".equals(intent.getAction())) {
                LogC.infoWithFlag(NfcSwitcher.TAG, " EnableNFCResultReceiver onReceive stop, wrong action", false);
                return;
            }
            // NfcAdapter states: 1 off, 3 on, 4 turning off
            int adapterState = new SafeIntent(intent).getIntExtra("android.nfc.extra.ADAPTER_STATE", 3);
            // A missing state extra defaults to 3, so it is handled as if the adapter had turned
            // on.
            LogC.infoWithFlag(NfcSwitcher.TAG, "enable nfc result is :" + adapterState, false);
            if (adapterState == 3) {
                enabling = false;
                enableNFC();
            } else if (adapterState == 1) {
                enabling = true;
                // The Handler binds to the looper of the thread running onReceive. Example: state
                // 1 arrives, then state 3 follows within 100 ms and clears enabling, so the task
                // skips onNfcEnabled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (enabling) {
                            LogC.infoWithFlag(NfcSwitcher.TAG, "EnableNFCResultReceiver NFCStateOff : " + enabling, false);
                            callback.onNfcEnabled();
                        }
                    }
                }, ENABLE_RESULT_DELAY_MS);
            } else if (adapterState == 4) {
                // States outside 1, 3 and 4 clear the flag, so a pending delayed task will not
                // report.
                enabling = true;
            } else {
                enabling = false;
            }
        }
    }
}
