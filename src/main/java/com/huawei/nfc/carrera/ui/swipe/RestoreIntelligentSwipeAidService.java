/*
 * Reacts to an AID restore broadcast by deactivating the currently active card and then activating
 * the default card again, holding a wake lock while this runs. Each accepted start acquires the
 * shared wake lock under LOCK, counts one pending activation and queues the deactivation on a pool
 * thread. When the asynchronous default-card activation reports back, completeActivation releases
 * the wake lock and decrements the count. Only when the count reaches zero is the wake lock
 * reference dropped and the service stopped.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RestoreIntelligentSwipeAidService extends Service {
    private static final String TAG = "RestoreIntelligentSwipeAidService";

    private static final String ACTION_NOTIFY_AID_RESTORE =
            "com.android.nfc_extras.action.NOTIFY_AID_RESTORE";

    private static final String EXTRA_CURRENT_ACTIVE_AID = "current_active_aid";

    /**
     * 10 * 1000 = 10 000 ms, the timeout passed with every wake lock acquire.
     */
    private static final int WAKE_LOCK_TIMEOUT_MS = 10 * 1000;

    private static final String WAKE_LOCK_TAG = "restoreIntelligentSwipeAidServiceWakeLock";

    private PowerManager.WakeLock wakeLock;

    /**
     * Number of restore requests whose default-card activation has not completed yet; it is read
     * and changed only while holding LOCK.
     */
    private int pendingActivations;

    private Context appContext;

    /**
     * Static, so one monitor guards the fields of every instance. It is also the owner key passed
     * to WakeLockDistinctUtil.
     */
    private static final Object LOCK = new Object();

    /**
     * 初始化数据
     *
     * @param intent 广播传进来的intent
     */
    private void initData(Intent intent) {
        if (intent == null) {
            LogC.error(TAG, "RestoreIntelligentSwipeAidService initData"
                    + ", detect in AidRecovery broadcast intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        // The active AID may be absent; whatever getStringExtra returns, null included, is passed
        // on to deactivateCard unchanged.
        String currentActiveAid = safeIntent.getStringExtra(EXTRA_CURRENT_ACTIVE_AID);
        String msg = "RestoreIntelligentSwipeAidService initData"
                + ", action=" + action
                + ", currentActiveAid" + currentActiveAid;
        LogC.info(TAG, msg);
        BaseHianalyticsUtil.reportLogImmediately("IntelligentSwitchCard", msg);
        // Counted before the work is queued, so completeActivation for this request finds it.
        // Monitors are reentrant, so locking LOCK again inside onStartCommand's block does not
        // block.
        synchronized (LOCK) {
            pendingActivations++;
        }
        ThreadPoolFactory.executeByType(10010, TAG,
                "deactivateCard", new WalletRunnable() {
                    @Override
                    public void run() {
                        deactivateCard(currentActiveAid);
                    }
                });
    }

    private void deactivateCard(String currentActiveAid) {
        LogC.info(TAG, "restore, begin to close transaction channel.");
        CardActivationSwitch mCardActivationSwitch =
                new CardActivationSwitch(BaseCommonContext.getInstance().getContext());
        mCardActivationSwitch.deactivateCard(currentActiveAid);
        // Set before the asynchronous activation starts and cleared only in completeActivation, so
        // it is true while the default card is being restored.
        IntelligentSwitchCardUtil.setResetDefaultCardFlag(true);
        // The activation result is ignored; any outcome counts as completion.
        mCardActivationSwitch.activateDefaultCardAsync(result -> completeActivation());
    }

    private void completeActivation() {
        LogC.infoWithFlag(TAG, "activiate default card complete.", false);
        IntelligentSwitchCardUtil.setResetDefaultCardFlag(false);
        synchronized (LOCK) {
            // Released once per completion, matching the one acquire made for each accepted start.
            WakeLockDistinctUtil.getInstance().release(LOCK, wakeLock, WAKE_LOCK_TAG);
            // Example: two broadcasts leave the count at 2. The first completion drops it to 1 and
            // returns; the second drops it to 0, clears wakeLock and stops the service.
            if (--pendingActivations > 0) {
                return;
            }
            wakeLock = null;
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogC.infoWithFlag(TAG, " onBind", false);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.infoWithFlag(TAG, " onCreate", false);
        // Set here because onCreate runs before onStartCommand, which needs it for the lost-phone
        // check.
        appContext = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "onDestroy", false);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.infoWithFlag(TAG, "onStartCommand", false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.errorWithFlagRaw(TAG, "onStartCommand isThirdPartyPhone", false);
            return START_NOT_STICKY;
        }
        // Starts rejected here or by the lost-phone check below return before any wake lock is
        // taken or any request is counted.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(TAG, "onStartCommand, isAcceptAgreement is false");
            return START_NOT_STICKY;
        }
        if (CommonUtil.isPhoneLost(appContext)) {
            LogC.infoWithFlag(TAG, "onStartCommand, device remote_lock is on "
                    + "forbidden RestoreIntelligentSwipeAidService", false);
            CommonUtil.reportLossModeAsync(HianalyticsConstant.LossModeEvent.lossModeEventName,
                    "start_loss_mode_forbidden_RestoreIntelligentSwipeAidService");
            return START_NOT_STICKY;
        }
        synchronized (LOCK) {
            // One wake lock is shared by overlapping starts. It is created only when none is held
            // and acquired again for each start.
            if (wakeLock == null) {
                wakeLock =
                        WakeLockDistinctUtil.getInstance().newWakeLock(getApplicationContext(), LOCK, WAKE_LOCK_TAG);
            }
            WakeLockDistinctUtil.getInstance().acquire(LOCK, wakeLock, WAKE_LOCK_TIMEOUT_MS, WAKE_LOCK_TAG);
            initData(intent);
        }
        return START_NOT_STICKY;
    }
}
