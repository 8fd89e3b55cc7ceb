/*
 * Reacts to the boot-completed broadcast by recording the reboot time, resetting a beacon flag and
 * syncing the power-button switch, then continues only if the license was accepted. When the
 * product feature is unsupported, it only schedules an app restart three seconds later. Otherwise
 * it enables launching the wallet at shutdown for a logged-in user with a power-off feature, and
 * initializes geofences and beacon barriers on the thread pool. It also starts offline pay codes
 * on special platforms and, when the wallet is supported, checks the RF listen mask and starts
 * TransactionChannelService.
 */
package com.huawei.nfc.carrera.lifecycle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.lifecycle.swipeservice.TransactionChannelService;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.SelectTaFile;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyPowerOffUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.PowerOffSwipeCardsUtils;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BootCompletedReceiver extends BroadcastReceiver {
    public static final String TAG = "BootCompletedReceiver";
    public static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";

    /**
     * One-shot Timer: the task cancels its own timer first, so the timer thread ends after this
     * single run. restartApp is called 3000 ms later, and only if Util.isEnabled() is true at that
     * moment.
     */
    public static void scheduleDelayedInit(final Context context){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run(){
                timer.cancel();
                if (Util.isEnabled()){
                    Util.restartApp(context);
                }
            }
        }, 3000L);
    }

    /**
     * Any exception from geofence or barrier registration is caught and logged; barriers are
     * skipped when geofence initialization throws.
     */
    public static void initGeofence(Context context) {
        try {
            GeofenceRegister.getInstance(context).initialize(false);
            BcBarrierManager.getInstance(context).registerAllBarriers();
        } catch (Exception e) {
            LogC.error(TAG, "Geofence initialize error Exception");
        }
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent){
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);

        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        LogC.info(TAG, "BootCompletedReceiver onReceive  action==" + action);
        // Anything but BOOT_COMPLETED is ignored.
        if (!BOOT_COMPLETED_ACTION.equals(action)){
            LogC.debug(TAG, "not boot completed action, ignore.");
            return;
        }
        // These three steps run before the license check, so they happen even when the user has
        // not accepted it.
        PaymentCodePreferences.getInstance(context).putLong("phone_reboot_time", System.currentTimeMillis());
        UserCenterPreferences.getInstance(context).putBoolean("sp_beacon_common_key", false);
        DoubleClickPowerBtnUtil.syncSwitchStatus(context);

        if (!LicenseCommonUtil.isAcceptAgreement()){
            LogC.infoWithFlag(TAG, "not yet agree license", false);
            return;
        }

        if (!ProductConfigUtil.isFeatureSupported()){
            LogC.debug(TAG, "BootCompletedReceiver. Current user is not Owner, Do nothing.");
            // The delayed restart is the only work done in this case; geofences and services are
            // not started.
            scheduleDelayedInit(context);

            return;
        }

        boolean isLogin = AccountManager.getInstance().isLogin(context);
        LogC.info(TAG, "start service after boot to check channel now. isLogin: " + isLogin);

        if (isLogin) {
            // Both a login and one of the two power-off features are needed to enable launching at
            // shutdown; the flag is never set to false here.
            if (DcepBaseUtil.isPowerOffSupportedFromCache() || CarKeyPowerOffUtil.isCarKeyPowerOffEnabled()) {
                PowerOffSwipeCardsUtils.updateLaunchWalletWhenShutdown(true);
            }
        }
        ThreadPoolFactory.executeByType(10010, "BootCompletedReceiver",
                "GeofenceInitialize", () -> {
            initGeofence(context);
        });

        // Login is queried again here rather than reusing isLogin.
        if (AccountManager.getInstance().isLogin(context) && SelectTaFile.isCurrentPlatformSpecial()) {
            LocalOfflinePayCodeManager.getInstance(context).initOfflinePayCode(context, "BootCompletedReceiver");
        }

        if (NfcUtil.isWalletSupported(context)){
            // The listen tech mask is checked before the service starts, and only when the wallet
            // is supported.
            RFConfChangeManager.getInstance(context).checkListenTechMask();

            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, TransactionChannelService.class);

            // A failure to start the service is caught and logged, so the receiver still returns
            // normally.
            try{
                LogC.info(TAG, "startService TransactionChannelService");
                context.startService(serviceIntent);
            }
            catch (Exception e){
                LogC.error(TAG, "BootCompletedReceiver startService error Exception");
            }
        }
    }
}
