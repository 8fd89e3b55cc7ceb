/*
 * Reacts to NFC adapter-state, card-emulation-switch and default-payment-app broadcasts, but only
 * on the device owner's account and only once the user agreement is accepted. A
 * default-payment-app change is handed to a pool thread. That thread either logs in the account
 * and then activates the default card, or deactivates a group-4 default card when
 * isAudiDefaultPayService holds. Adapter state changes may also start a secure-element check. For
 * every handled action, unless the adapter state is 2 or 4, an RF configuration message is sent if
 * NFC is on and the swipe screen is not on top.
 */
package com.huawei.nfc.carrera.lifecycle.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.base.task.CheckIsSecureElementTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class NfcDefaultPaymentAppChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "NfcDefaultPaymentAppChangeReceiver";

    public static final String ACTION_ADAPTER_STATE_CHANGED =
            "android.nfc.action.ADAPTER_STATE_CHANGED";
    public static final String SWITCH_CE_STATE =
            "com.huawei.android.nfc.SWITCH_CE_STATE";
    public static final String ACTION_DEFAULT_PAYMENTAPP_CHANGED =
            "hw.nfc.action.DEFAULT_PAYMENTAPP_CHANGED";
    /**
     * Timeout in milliseconds (5000) passed on every acquire, so a lock that is never released
     * still ends after five seconds.
     */
    public static final int WAKE_LOCK_TIMEOUT = 5 * 1000;
    public static final String WAKE_LOCK_TAG = "defaultPaymentAppChangedWakeLock";
    /**
     * One shared key object identifies this lock in WakeLockDistinctUtil for both creation and
     * acquisition.
     */
    public static final Object WAKE_LOCK_KEY = new Object();
    /**
     * Compared against ComponentName.toShortString(), which has the "{package/class}" form.
     */
    public static final String SWIPE_ACTIVITY_NAME =
            "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.SwipeActivity}";
    /**
     * Created on the first acquireWakeLock call and reused by later calls on the same instance.
     */
    public PowerManager.WakeLock mWakeLock;

    /**
     * Default-card activation waits until the account login succeeds; on a login error only the
     * code is logged and no card is activated.
     */
    public static class AccountLoginCallbackWhenPaymentAppChanged
            implements AccountLoginCallback {
        /**
         * Private, so only the enclosing receiver creates it.
         */
        private AccountLoginCallbackWhenPaymentAppChanged() {

        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.printInfo(TAG, "loginHWAccount onLoginSuccess", false);
            new CardActivationSwitch(BaseCommonContext.getInstance().getContext())
                    .tryToActivateDefaultCardAsync();
        }

        @Override
        public void onLoginError(int i) {
            LogC.printInfo(TAG, "onLoginError errorCode:" + i, false);
        }
    }

    /**
     * Two branches. If this app is the default payment service, it logs in and activates the
     * default card through the callback. Otherwise it deactivates only when
     * isAudiDefaultPayService holds and the default card's group is 4. A null default card or any
     * other group returns without action.
     */
    public final void dealDefaultPaymentAppChanged(Context context) {
        if (DefaultPayServiceUtil.isCurDefaultPayService()) {
            LogC.info(TAG, "dealDefaultPaymentAppChanged isCurDefaultPayService is true, "
                    + "try to active default card.");
            acquireWakeLock(context);
            // The wake lock is taken before login starts, so its five-second window covers the
            // asynchronous login.
            AccountManager.getInstance().loginHWAccount(context, new
                    AccountLoginCallbackWhenPaymentAppChanged(), true);
        } else {
            if (!DefaultPayServiceUtil.isAudiDefaultPayService()) {
                LogC.printInfo(TAG, "dealDefaultPaymentAppChanged, isAudiDefaultPayService " +
                        "is false, no need deactive", false);
                return;
            }
            BaseCardInfo taCardInfo = WalletTaManager.getInstance(context).getDefaultCard();
            if (taCardInfo == null) {
                LogC.printInfo(TAG, "dealDefaultPaymentAppChanged, taCardInfo is null", false);
                return;
            } else if (taCardInfo.getCardGroup() != 4) {
                LogC.printInfo(TAG, "dealDefaultPaymentAppChanged, taCardInfo is not access card," +
                        " no need to deactive", false);
                return;
            } else {
                LogC.info(TAG, "dealDefaultPaymentAppChanged"
                        + " isCurDefaultPayService is false, try to deactive default access card.");
                acquireWakeLock(context);
                // The wake lock is taken just before deactivation so the device stays awake while
                // the card is switched off.
                new CardActivationSwitch(context).deactivateCard(taCardInfo.getAid());
            }
        }
    }

    /**
     * Each call acquires the same lock again with the 5000 ms timeout; only the first call creates
     * it.
     */
    public final void acquireWakeLock(Context context) {
        if (this.mWakeLock == null) {
            this.mWakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(context, WAKE_LOCK_KEY,
                    WAKE_LOCK_TAG);
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKE_LOCK_KEY, this.mWakeLock, WAKE_LOCK_TIMEOUT,
                WAKE_LOCK_TAG);
    }

    /**
     * Asks for at most one running task. A null or empty result counts as "not on top", so the
     * caller then goes on to send the RF message.
     */
    public final boolean isSwipeActivityOnTop(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        if (SWIPE_ACTIVITY_NAME.equals(tasks.get(0).topActivity
                .toShortString())) {
            return true;
        }
        return false;
    }

    /**
     * Only delegates; both activation and deactivation happen inside dealDefaultPaymentAppChanged.
     */
    public final void tryToDeactivateDefaultCard(Context context) {
        dealDefaultPaymentAppChanged(context);
    }

    @Override
    @HAInstrumented
    public void onReceive(final Context context, Intent intent) {
        // Runs before any filtering, so every delivered broadcast is reported, including those
        // later skipped.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        // Guards run in order. Third-party phones, a null intent or context, a non-owner user and
        // a missing agreement each end handling with only a log line.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.logWithFlag(TAG, "onReceive isThirdPartyPhone", false);
        } else if (intent == null) {
            LogC.error(TAG, "NfcDefaultPaymentAppChangeReceiver broadcast intent is null");
        } else if (context == null) {
            LogC.error(TAG, "NfcDefaultPaymentAppChangeReceiver broadcast context is null");
        } else if (!ProductConfigUtil.isDeviceOwner()) {
            LogC.error(TAG, "NfcDefaultPaymentAppChangeReceiver "
                    + "broadcast current user is not device Owner.Skip.");
        } else {
            String action = intent.getAction();
            LogC.info(TAG, "NfcDefaultPaymentAppChangeReceiver onReceive " + " action==" + action);
            boolean isAcceptAgreement = LicenseCommonUtil.isAcceptAgreement();
            if (isAcceptAgreement) {
                if (ACTION_ADAPTER_STATE_CHANGED.equals(action)
                        || SWITCH_CE_STATE.equals(action)
                        || ACTION_DEFAULT_PAYMENTAPP_CHANGED.equals(action)) {
                    if (ACTION_DEFAULT_PAYMENTAPP_CHANGED.equals(action)) {
                        // The payment-app work runs on pool type 10010, so login and TA access do
                        // not block onReceive. The RF step below still runs at once for this
                        // action.
                        ThreadPoolFactory.executeByType(10010, TAG,
                                "tryToDeactivateDefaultCard",
                                () -> NfcDefaultPaymentAppChangeReceiver.this
                                        .tryToDeactivateDefaultCard(context));
                    }
                    if (ACTION_ADAPTER_STATE_CHANGED.equals(action)) {
                        // A missing extra reads as 0, which matches neither check below and so
                        // falls through to the RF step.
                        int state = SecureCommonUtil.getIntExtra(intent,
                                "android.nfc.extra.ADAPTER_STATE", 0);
                        // States 1 and 4 start the secure-element check only while the stored
                        // "isSecureElementPresent" flag is false. Once the flag is true, the check
                        // is skipped.
                        if ((state == 4 || state == 1)
                                && !NFCPreferences.getInstance(context).getBoolean("isSecureElementPresent")) {
                            LogC.printInfo(TAG, "start CheckIsSecureElementTask when nfc state is "
                                    + state, false);
                            ThreadPoolFactory.executeByType(10010, TAG, "CheckIsSecureElementTask",
                                    new CheckIsSecureElementTask(context));
                        }
                    }
                    // The state is read again here. For example, state 4 with the flag false
                    // submits the check above and then returns here, so no RF message is sent.
                    if (ACTION_ADAPTER_STATE_CHANGED.equals(action)) {
                        int state = SecureCommonUtil.getIntExtra(intent,
                                "android.nfc.extra.ADAPTER_STATE", 0);
                        // Ignore transitional adapter states
                        if (state == 2 || state == 4) {
                            return;
                        }
                    }
                    // With NFC off, nothing further happens for any of the three actions.
                    if (!NfcUtil.isNfcSwitchOn(context)) {
                        LogC.debug(TAG, "do not match swipe condition.");
                        return;
                    }
                    // When the swipe screen is on top, the RF configuration is left unchanged.
                    if (isSwipeActivityOnTop(context.getApplicationContext())) {
                        LogC.info(TAG, "NfcDefaultPaymentAppChangeReceiver"
                                + " isSwipeActivityOnTop is true, skip setDefaultCardRFConf.");
                    } else {
                        LogC.info(TAG, "NfcDefaultPaymentAppChangeReceiver"
                                + " isSwipeActivityOnTop is false, start setDefaultCardRFConf.");
                        // Sends the RF configuration message with arguments 2 and false.
                        SwipeTransactionManager.getInstance(context).sendRfConfMessage(2, false);
                    }
                } else {
                    // Other actions are only logged at debug level.
                    LogC.debug(TAG, "The action is not nfc state change action, ignore it.");
                }
            } else {
                // Without the accepted agreement no action is processed, whatever it is.
                LogC.info(TAG, "NfcDefaultPaymentAppChangeReceiver "
                        + "isAcceptAgreement ==" + isAcceptAgreement);
            }
        }
    }
}
