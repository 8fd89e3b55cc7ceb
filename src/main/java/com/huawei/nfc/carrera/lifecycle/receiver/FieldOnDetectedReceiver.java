/*
 * Handles NFC broadcasts for an RF field being detected and for an AID upload, and decides whether
 * to bring up the swipe-card screen. onReceive filters by agreement, action and a chain of device
 * and payment checks, then dispatchAction routes to handleFieldOn or handleAidUpload. Each handler
 * runs one check on a thread pool and another on the broadcast thread and stores both verdicts in
 * atomic holders. It then blocks on a latch that a MultiCondition callback counts down, for at
 * most awaitTimeoutMillis. A positive verdict goes through startSwipeIfAllowed, which launches the
 * swipe screen and then opens the transaction in the background, while instance fields carry the
 * context, receive time, duration logger and delay timer between these calls.
 */
package com.huawei.nfc.carrera.lifecycle.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuScheduleUtil;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorManager;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.WirelessSuppressorUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBankCardUtil;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.util.WalletThreadUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.nversion.NversionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FieldOnDetectedReceiver extends BroadcastReceiver {

    /**
     * Extra key for the list of AIDs carried by an AID_UPLOAD broadcast, read by both AID upload
     * checks.
     */
    public static final String selectAidsListExtra;

    public static final String logTag;

    /**
     * Upper bound, 4500 ms, on how long awaitMultiCondition blocks the receiving thread while the
     * parallel checks finish.
     */
    public static final long awaitTimeoutMillis;

    /**
     * Extra key for the single AID that the wireless-charging check looks for among the stored
     * cards.
     */
    public static final String selectedAidExtra;

    public static final String actionRfFieldOnDetected;

    public static final int stateIdle;

    public static final int statePending;

    public static final int stateDone;

    public static final String actionAidUpload;

    // Bits marking the parts of a MultiCondition that have finished
    public static final int conditionFieldOnDone;

    /**
     * conditionFieldOnDone (1) plus this bit (2) give the mask 3 used by handleFieldOn; the two
     * AID bits, 16 and 32, give the mask 48 used by handleAidUpload.
     */
    public static final int conditionWirelessDone;

    public static final int conditionBlacklistDone;

    public static final int conditionWirelessAidDone;

    /**
     * Set on every accepted broadcast in onReceive; the helper methods read it, so they rely on
     * onReceive having run first on this instance.
     */
    public Context receiverContext;
    public Intent receivedIntent;
    public String action;
    /**
     * Time the latest accepted broadcast arrived; used for the 1000 ms last-swipe window checks,
     * the ignored field-on records and the background transaction start time.
     */
    public long receiveTimeMillis;
    /**
     * Created lazily by canHandleFieldOn and set back to null after each dispatch, so the next
     * broadcast that reaches canHandleFieldOn starts a new measurement.
     */
    public ProcessDurationLogger durationLogger;
    /**
     * Set by the first AID upload handled on this instance; nothing in this class clears it, so
     * later AID uploads delivered to the same instance return early.
     */
    public boolean aidUploadOverlap;
    /**
     * True until the first field-on or AID upload broadcast raises the thread priority, which then
     * happens only once for this instance.
     */
    public boolean needsThreadInit;

    public FieldOnDetectedReceiver() {
        this.timer = null;
        this.aidUploadOverlap = false;
        this.needsThreadInit = true;
    }

    /**
     * Gives a verdict only while SuppressorUtil is waiting for an AID upload: 1 to suppress, 2 to
     * start the swipe screen. It clears the waiting flag, so a later upload leaves the holder at
     * 0. The blacklist bit is marked on every path so the MultiCondition can complete.
     */
    public final void checkAidBlacklistOnAidUpload(SafeIntent intent, AtomicInteger atomicInteger, MultiCondition multiCondition) {
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra(selectAidsListExtra);
        // Computed before the waiting check, so the AID list lookup runs even when its result is
        // not used.
        boolean isNeedSuppress = SuppressorUtil.isNeedSuppressByAidList(this.receiverContext, stringArrayListExtra);
        if (SuppressorUtil.isWaitingAidUpload()) {
            String str;
            SuppressorUtil.setWaitingAidUpload(false);
            String str2 = "aidBlacklistCheckWhenAidUpload, suggestedAidList=" + stringArrayListExtra;
            if (isNeedSuppress) {
                str = str2 + " should suppress by aidList from AidUpload";
                LogC.info(logTag, str);
                BaseHianalyticsUtil.reportSwipeStep(str);
                atomicInteger.set(1);
            } else {
                str = str2 + " should not suppress by aidList from AidUpload, but should start swipe activity.";
                LogC.info(logTag, str);
                BaseHianalyticsUtil.reportSwipeStep(str);
                atomicInteger.set(2);
            }
        }
        multiCondition.markDone(conditionBlacklistDone);
    }

    /**
     * Runs on the thread pool. Outside wireless charging it leaves the holder at 0; while charging
     * it sets 2 when the target card is among the uploaded AIDs and 1 otherwise. The bit is marked
     * on every path so the waiting thread is released.
     */
    public static void checkWirelessAidUpload(Context context, SafeIntent intent, AtomicInteger resultHolder, MultiCondition multiCondition) {
        if (WirelessSuppressorUtil.isWirelessCharge(context)) {
            String stringExtra = intent.getStringExtra(selectedAidExtra);
            if (WirelessSuppressorUtil.checkExistTargetAidCard(context, intent.getStringArrayListExtra(selectAidsListExtra), stringExtra)) {
                LogC.info(logTag, "disposeByAidUpload isWirelessCharge, should start swipe activity.");
                BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "disposeByAidUpload isWirelessCharge, should start swipe activity.");
                resultHolder.set(2);
            } else {
                LogC.info(logTag, "disposeByAidUpload isWirelessCharge, should exit due to checkExistTargetAidCard false");
                BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "disposeByAidUpload isWirelessCharge, should exit due to checkExistTargetAidCard false");
                resultHolder.set(1);
            }
        }
        multiCondition.markDone(conditionWirelessAidDone);
    }

    /**
     * Runs on the thread pool; stores the wireless suppression verdict for onFieldOnConditionsDone
     * and marks bit 2 whatever that verdict is.
     */
    public static void checkWirelessSuppressOnFieldOn(AtomicBoolean resultHolder, Context context, MultiCondition multiCondition) {
        resultHolder.set(WirelessSuppressorUtil.isNeedSuppressWhenFieldOn(context));
        if (resultHolder.get()) {
            LogC.info(logTag, "disposeByFieldOn, should exit due to isNeedSuppressWhenFieldOn true");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "disposeByFieldOn, should exit due to isNeedSuppressWhenFieldOn true");
        }
        multiCondition.markDone(conditionWirelessDone);
    }

    /**
     * True when period falls less than duration after the last recorded swipe. Example: last swipe
     * at 20000, period 20600 and duration 1000 give 600 < 1000, so true; a period of 21000 gives
     * 1000, which is not less, so false.
     */
    public final boolean isWithinTimeWindow(long period, long duration) {
        return period - SwipeTransactionManager.getInstance(this.receiverContext).getLastSwipeTime() < duration;
    }

    public Timer timer;

    /**
     * A cancelled Timer cannot take new tasks, so the field is cleared to make
     * scheduleDelayedSwipeCheck create a fresh one; cancelling also drops any delayed check still
     * pending.
     */
    public void cancelDelayTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Hands the AID wireless check to the pool so it runs alongside the blacklist check that
     * handleAidUpload runs on the calling thread.
     */
    public final void dispatchAidUploadWirelessCheck(final Context context, final SafeIntent intent, final AtomicInteger resultHolder, final MultiCondition multiCondition) {
        ThreadPoolFactory.executeByType(10010, logTag, "wirelessCheckWhenAidUpload", new Runnable() {
            @Override
            public void run() {
                checkWirelessAidUpload(context, intent, resultHolder, multiCondition);
            }
        });
    }

    /**
     * Hands the field-on wireless check to the pool so it overlaps with processFieldOnIntent on
     * the calling thread.
     */
    public final void dispatchFieldOnWirelessCheck(final Context context, final AtomicBoolean resultHolder, final MultiCondition multiCondition) {
        ThreadPoolFactory.executeByType(10010, logTag, "wirelessCheckWhenFieldOn", new Runnable() {
            @Override
            public void run() {
                checkWirelessSuppressOnFieldOn(resultHolder, context, multiCondition);
            }
        });
    }

    /**
     * Runs on the pool after the swipe screen has been started, using the receive time of the
     * broadcast as the transaction start time.
     */
    public final void openBackgroundTransaction(Context context) {
        LogC.info(logTag, "FieldOnDetectedReceiver onReceive, begin to open transaction back ground and start SwipeActivity");
        SwipeStepTimeUtil.setStep1Time(this.receiveTimeMillis);
        BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver onReceive, begin to open transaction back ground and start SwipeActivity");
        SwipeTransactionManager.getInstance(context).openTransactionInBackground(this.receiveTimeMillis);
        TransportationCardManagerApi transportationCardManagerApiB = Router.getTransportationCardManagerApi(context);
        if (transportationCardManagerApiB != null) {
            transportationCardManagerApiB.setSwipeCardTime(0, this.receiveTimeMillis);
        }
        // The saved AID upload intent and the cached intent are dropped once more than 10000 ms
        // old. Example: saved at 50000 and now 61000, so 61000 > 60000 and both are cleared.
        if (System.currentTimeMillis() > SwipeTransactionManager.getInstance(this.receiverContext).getAidUploadIntentSaveTime() + 10000) {
            SwipeTransactionManager.getInstance(this.receiverContext).setAidUploadIntent(null);
            SwipeTransactionManager.getInstance(this.receiverContext).setCachedIntent(null);
        }
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, start SwipeActivity of defaultCard end");
    }

    /**
     * Runs the checks in order and returns false at the first that fails, logging its reason; the
     * duration logger is created before any check, so it exists even when the broadcast is
     * rejected.
     */
    public final boolean canHandleFieldOn() {
        if (this.durationLogger == null) {
            this.durationLogger = new ProcessDurationLogger("Wallet_030");
            this.durationLogger.recordStep("Field On Detected", 0, true);
        }
        if (CommonUtil.isMateSNotSupportVersion()) {
            LogC.infoWithFlag(logTag, "Wallet is MateS not support version, ignore it.", false);
            return false;
        }
        if (SystemUtil.isPrivateMode()) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, in private mode, ignore it.");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, in private mode, ignore it.");
            return false;
        }
        if (!isMatchFieldOnPayCondition()) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, NFC Condition is not match, ignore it");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, NFC Condition is not match, ignore it");
            return false;
        }
        if (!NversionUtil.isUserUnlocked(this.receiverContext)) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, N version isUserUnLocked is false");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, N version isUserUnLocked is false");
            return false;
        }
        if (SuppressorManager.shouldSuppress()) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, should supress, ignore it");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, should supress, ignore it");
            return false;
        }
        if (SwipeTransactionManager.getInstance(this.receiverContext).isShutdownProcess()) {
            LogC.infoWithFlag(logTag, "isShutdownProcess, ignore it", false);
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "isShutdownProcess, ignore it");
            return false;
        }
        if (CommonUtil.isRemoteLockOn(this.receiverContext)) {
            LogC.infoWithFlag(logTag, "FieldOnDetectedReceiver onReceive, device remote_lock is on forbidden FieldOnDetected", false);
            CommonUtil.reportLossModeEvent(HianalyticsConstant.LossModeEvent.lossModeEventName, "start_loss_mode_forbidden_FieldOnDetected");
            return false;
        }
        // Rejects only when isCurvePayTopActivity holds and a curve card exists; either condition
        // alone lets the field-on through.
        if (SwipeCardProcessUtil.isCurvePayTopActivity(this.receiverContext) && FinancialBankCardUtil.hasCurveCard(BaseCommonContext.getContext())) {
            LogC.info(logTag, "curve is top return false");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "curve is top return false");
            return false;
        }
        return true;
    }

    /**
     * A stored value of 2 is returned without asking NFCFragmentUtil again, so once 2 is saved it
     * stays; any other stored value is refreshed and written back on each call.
     */
    public final int getFieldOnNfcShowPlan() {
        int filedOnPlan = PaySettingPreferences.getInstance(this.receiverContext).getInt("filed_on_nfc_show_plan", 0);
        if (2 != filedOnPlan) {
            filedOnPlan = NFCFragmentUtil.getNFCShowPlan(this.receiverContext);
            PaySettingPreferences.getInstance(this.receiverContext).putInt("filed_on_nfc_show_plan", filedOnPlan);
        }
        return filedOnPlan;
    }

    /**
     * On a Bali device the swipe is started through SwipeCardUtils, and the method returns before
     * the pending intent is stored or the duration reported.
     */
    public final void goToSwipeActivity(Context context, SafeIntent intent) {
        if (RomUtil.isBaliDevice()) {
            SwipeCardUtils.startBaliSwipe(context, "field_on");
            LogC.info(logTag, "goToBaliSwipeActivity begin: ");
            return;
        }
        LogC.info(logTag, "goToSwipActivity begin: ");
        // The intent passed in, which may be null, is parked on the manager before launching
        // rather than put into the launch intent.
        SwipeTransactionManager.getInstance(context.getApplicationContext()).setPendingIntent(intent);
        Intent swipeIntent = new Intent();
        SwipeCardProcessUtil.addOnStackTopKey(context, swipeIntent);
        swipeIntent.putExtra("jump_src", "field_on");
        SwipeCardProcessUtil.walletPackageName(context, swipeIntent);
        WalletProcessAnalysisUtil.reportProcessDuration("Wallet_030", durationLogger);
        SafeStartActivityUtil.startActivity(context, swipeIntent);
    }

    /**
     * Returns false only for a non-null intent that isInvalidCccHci rejects; a null intent means
     * there is no HCI event, so it passes with nothing stored.
     */
    public final boolean handleHci(Intent intent, Context context) {
        if (intent != null) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, handleHci transactionIntent is not null");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, handleHci transactionIntent is not null");
            SafeIntent safeIntent = new SafeIntent(intent);
            if (isInvalidCccHci(safeIntent)) {
                return false;
            }
            // The first swipe time is set only if not already set, so repeated HCI events keep the
            // earliest time.
            SwipeVariableUtil.setFirstSwipeTimeIfUnset(System.currentTimeMillis());
            SwipeTransactionManager.getInstance(context.getApplicationContext()).setHciTransactionIntent(safeIntent);
        }
        return true;
    }

    /**
     * Starts the swipe screen only when it is not already on top, no gesture swipe is running,
     * card emulation is not locked and no transaction is busy. The on-top and locked cases record
     * the field-on as ignored, while the gesture and busy cases only log.
     */
    public final void startSwipeIfAllowed(final Context context, SafeIntent intent) {
        boolean isTargetTopStack = SwipeCardUtils.isSwipeActivityOnTop(context.getApplicationContext());
        if (!isTargetTopStack && SwipeCardGestureUtil.isGestureSwipeRunning(context.getApplicationContext())) {
            LogC.infoWithFlag(logTag, "Swipe gesture is running", false);
        } else if (!isTargetTopStack) {
            if (CardEmuScheduleUtil.isLocked()) {
                LogC.info(logTag, "FieldOnDetectedReceiver onReceive, cardEmu isLocked, ignore it. ");
                BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, cardEmu isLocked, ignore it");
                SwipeTransactionManager.getInstance(context).recordIgnoredFieldOn(this.receiveTimeMillis);
            } else if (SwipeTransactionManager.getInstance(context.getApplicationContext()).isTransactionBusy()) {
                LogC.info(logTag, "FieldOnDetectedReceiver onReceive, swipe transaction is busy, ignore it");
                BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, swipe transaction is busy, ignore it");
            } else {
                // On top is read again after the first check; the bus card confirmation cleanup
                // and the caller record run only while the swipe screen is still not on top.
                if (!SwipeCardUtils.isSwipeActivityOnTop(context.getApplicationContext())) {
                    SwipeCardProcessUtil.classTypeRemoveBusCardConfirm(context);
                    SwipeCardUtils.recordSwipeCaller("FieldOnDetectedReceiver");
                }
                // The wake lock is taken only when the screen is off.
                if (!KeyguardUtil.isScreenOn(context)) {
                    KeyguardUtil.acquireWakeLock(context, "FieldOnDetectedReceiver");
                }
                // Runs before the launch so any SwipeActivity already in the stack is told not to
                // release its bitmap caches.
                keepSwipeActivityBitmapCaches();
                startSwipeActivity(context, intent);
                BaseHianalyticsUtil.resetSwipeStep();
                // Opening the background transaction is queued on the pool after the launch, so
                // starting the screen does not wait for it.
                ThreadPoolFactory.executeByType(10010, logTag, "afterJumpSwipe", new Runnable() {
                    @Override
                    public void run() {
                        FieldOnDetectedReceiver.this.runAfterJumpSwipe(context);
                    }
                });
            }
        } else {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, SwipeActivity is on top, ignore it. ");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, SwipeActivity is on top, ignore it");
            SwipeTransactionManager.getInstance(context).recordIgnoredFieldOn(this.receiveTimeMillis);
        }
    }

    /**
     * Cancels any delayed recheck scheduled by a suppressed field-on first, since the AID upload
     * now supplies the verdict.
     */
    public final void handleAidUpload(Intent intent, Context context) {
        cancelDelayTimer();
        if (this.aidUploadOverlap) {
            LogC.info(logTag, "FieldOnDetectedReceiver disposeByAidUpload, aidUploadOverlap is true, ignore");
            return;
        }
        this.aidUploadOverlap = true;
        // Earlier saved intents are cleared before this upload decides whether to save its own.
        SwipeTransactionManager.getInstance(this.receiverContext).setAidUploadIntent(null);
        SwipeTransactionManager.getInstance(this.receiverContext).setCachedIntent(null);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicInteger atomicInteger = new AtomicInteger(0);
        AtomicInteger atomicInteger2 = new AtomicInteger(0);
        // Mask 48 is bits 16 and 32: the blacklist check marks 16 on this thread and the wireless
        // check marks 32 on the pool, and the callback releases the latch. Holders use 0 for no
        // verdict, 1 to stop and 2 to start swiping.
        MultiCondition multiCondition = new MultiCondition(48, () -> onAidUploadConditionsDone(countDownLatch));
        SafeIntent safeIntentA = new SafeIntent(intent);
        dispatchAidUploadWirelessCheck(context, safeIntentA, atomicInteger, multiCondition);
        checkAidBlacklistOnAidUpload(safeIntentA, atomicInteger2, multiCondition);
        awaitMultiCondition(countDownLatch);
        // A stop from either check wins. Example: wireless 2 with blacklist 1 returns here with no
        // swipe, while wireless 0 with blacklist 2 starts the swipe below. A holder not set before
        // the wait ends stays 0.
        if (atomicInteger.get() == 1 || atomicInteger2.get() == 1) {
            return;
        }
        if (atomicInteger.get() == 2 || atomicInteger2.get() == 2) {
            // Starting the swipe does not end the method; the intelligent switch handling below
            // still runs.
            startSwipeIfAllowed(context, null);
        }
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.receiverContext)) {
            LogC.info(logTag, "FieldOnDetectedReceiver disposeByAidUpload, intelligent switch is off, ignore it.");
            BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver disposeByAidUpload, intelligent switch is off, ignore it.");
            return;
        }
        SwipeBaseUtil.prepareIntelligentSwitchCard(context);
        SafeIntent intentDeal = new SafeIntent(intent);
        // A repeated upload is forwarded only after the first one was fully processed; otherwise
        // it is cached for later.
        if (intentDeal.getBooleanExtra("aid_send_again", false)) {
            if (SwipeTransactionManager.getInstance(this.receiverContext).isFirstAidUploadProcessed()) {
                LogC.info(logTag, "FieldOnDetectedReceiver disposeByAidUpload, aid_send_again arrived,first aid upload has been processed complete, send transmitBroadcast");
                BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver disposeByAidUpload, aid_send_again arrived,first aid upload has been processed complete, send transmitBroadcast");
                IntelligentSwitchCardUtil.transmitLocalBroadcast(context.getApplicationContext(), intentDeal);
                return;
            }
            LogC.info(logTag, "FieldOnDetectedReceiver disposeByAidUpload, aid_send_again arrived,first aid upload has not been processed complete, save intent.");
            BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver disposeByAidUpload, aid_send_again arrived,first aid upload has not been processed complete, save intent.");
            SwipeTransactionManager.getInstance(this.receiverContext).setCachedIntent(intentDeal);
        } else if (SwipeTransactionManager.getInstance(this.receiverContext).isAidReceiverRegistered()) {
            LogC.info(logTag, "FieldOnDetectedReceiver disposeByAidUpload, receiver has been register, send transmitBroadcast");
            BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver disposeByAidUpload, receiver has been register, send transmitBroadcast");
            IntelligentSwitchCardUtil.transmitLocalBroadcast(context.getApplicationContext(), intentDeal);
        } else {
            LogC.info(logTag, "FieldOnDetectedReceiver disposeByAidUpload, receiver not register, save intent.");
            BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver disposeByAidUpload, receiver not register, save intent.");
            SwipeTransactionManager.getInstance(this.receiverContext).setAidUploadIntent(intentDeal);
            SwipeTransactionManager.getInstance(this.receiverContext).setAidUploadIntentSaveTime(System.currentTimeMillis());
        }
    }

    /**
     * Without a logged-in account it only logs; when field pull swipe is not allowed it refreshes
     * pay card status instead of starting a swipe.
     */
    public final void handleFieldOn(Intent intent, Context context) {
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.info(logTag, "tourist : FieldOnDetectedReceiver onReceive, not login hwaccount");
        } else if (SwipePullUtil.canFieldPullSwipe()) {
            SwipeActivity.setFieldDetected(true);
            FieldOffTimeoutManager.getInstance(context).onFieldOn();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            AtomicBoolean atomicBoolean2 = new AtomicBoolean(false);
            AtomicBoolean atomicBoolean3 = new AtomicBoolean(false);
            // Mask 3 combines bit 1, marked below after processFieldOnIntent, and bit 2, marked by
            // the pool task; the callback writes the combined verdict into atomicBoolean3 and
            // releases the latch.
            MultiCondition multiCondition = new MultiCondition(3,
                    () -> onFieldOnConditionsDone(atomicBoolean3, atomicBoolean2, atomicBoolean, countDownLatch));
            dispatchFieldOnWirelessCheck(context, atomicBoolean2, multiCondition);
            SafeIntent intentDeal = new SafeIntent(intent);
            // May be null; handleHci lets a null transaction intent pass.
            Intent transactionIntent = (Intent) intentDeal.getParcelableExtra("transactionIntent");
            boolean booleanValue = processFieldOnIntent(intentDeal, transactionIntent, context);
            atomicBoolean.set(booleanValue);
            multiCondition.markDone(conditionFieldOnDone);
            // If the wait ends before the callback runs, atomicBoolean3 is still false and no
            // swipe starts.
            awaitMultiCondition(countDownLatch);
            if (atomicBoolean3.get()) {
                startSwipeIfAllowed(context, new SafeIntent(transactionIntent));
            }
        } else {
            LogC.info(logTag, "disposeByFieldOn, can not fieldPullSwipe");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "disposeByFieldOn, can not fieldPullSwipe");
            PayCardsUtil.queryPayCardsAndRefreshStatus();
        }
    }

    /**
     * Blocks for at most awaitTimeoutMillis; a timeout or an interruption is only logged, and the
     * caller then reads whatever the holders contain.
     */
    public final void awaitMultiCondition(CountDownLatch countDownLatch) {
        try {
            if (!countDownLatch.await(awaitTimeoutMillis, TimeUnit.MILLISECONDS)) {
                LogC.info(logTag, "waitForMultiConditionDone, countDownLatch awaitResult false");
                BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "waitForMultiConditionDone, countDownLatch awaitResult false");
            }
        } catch (InterruptedException e) {
            LogC.error(logTag, "waitForMultiConditionDone, countDownLatch InterruptedException");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "waitForMultiConditionDone, countDownLatch InterruptedException");
        }
    }

    /**
     * Requires the show plan to be 2, the selected SE to be 1 on multi-SE ROMs, and the wallet to
     * be the default pay service; the SE check is skipped when multi-SE is not supported.
     */
    public final boolean isMatchFieldOnPayCondition() {
        if (2 != getFieldOnNfcShowPlan()) {
            LogC.info(logTag, "isMatchFieldOnPayCondition not CARRERA plan");
            return false;
        } else if (RomVersionUtil.isMultiSeSupported() && 1 != NfcUtil.getSelectedSe(this.receiverContext)) {
            LogC.info(logTag, "isMatchFieldOnPayCondition not select SE");
            return false;
        } else if (DefaultPayServiceUtil.isWalletDefaultPayService()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the HCI intent is accepted, field-on suppression does not apply and no mobile
     * POS swipe is in progress.
     */
    public final boolean processFieldOnIntent(SafeIntent intent, Intent transactionIntent, Context context) {
        if (!handleHci(transactionIntent, context)) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, handleHci false");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, handleHci false");
            return false;
        } else if (SuppressorUtil.shouldSuppressWhenFieldOn(context, intent)) {
            LogC.info(logTag, "FieldOnDetectedReceiver disposeByFieldOn, should suppress.");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver disposeByFieldOn, should suppress.");
            SuppressorUtil.onFieldOnSuppressed(context);
            // A 1000 ms delayed recheck is scheduled only when an AID upload is awaited, the
            // intelligent switch is off and the broadcast carries no transaction intent.
            if (SuppressorUtil.isWaitingAidUpload() && !IntelligentSwitchCardUtil.isIntelligentSwitchOn(context) && intent.getParcelableExtra("transactionIntent") == null) {
                LogC.info(logTag, "FieldOnDetectedReceiver disposeByFieldOn, start timer to wait aid upload.");
                scheduleDelayedSwipeCheck(context);
            }
            return false;
        } else if (MobilePosUtil.getInstance().isPosSwiping()) {
            // Within 1000 ms of the last swipe, the POS case returns false without reporting or
            // recording an ignored field-on.
            if (!isWithinTimeWindow(this.receiveTimeMillis, 1000)) {
                BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, mobile pos is swiping, ignore it");
                SwipeTransactionManager.getInstance(context).recordIgnoredFieldOn(this.receiveTimeMillis);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only HCI events for the one AID compared below can be invalid. For that AID, DATA must
     * contain tag 7F60 and its value must in turn contain tag A0; if either is missing the event
     * is invalid and handleHci drops it.
     */
    public final boolean isInvalidCccHci(Intent hciIntent) {
        LogC.infoWithFlag(logTag, "filterDigitalKeyInvalidHci enter", false);
        byte[] aid = SecureCommonUtil.getByteArrayExtra(hciIntent, "com.nxp.extra.AID");
        byte[] data = SecureCommonUtil.getByteArrayExtra(hciIntent, "com.nxp.extra.DATA");
        String aidStr = TlvUtil.bytesToHexString(aid);
        LogC.debugWithFlag(logTag, "ccc hci aid: " + aidStr, false);
        // The comparison is case-insensitive on the hex form of the AID bytes; any other AID
        // counts as valid.
        if (!"A000000809434343444B417631".equalsIgnoreCase(aidStr)) {
            LogC.infoWithFlag(logTag, "aid is not ccc", false);
            return false;
        }
        String notification = TlvParserUtil.getTagValue(data, "7F60");
        if (TextUtils.isEmpty(notification)) {
            LogC.infoWithFlag(logTag, "notification is empty", false);
            return true;
        }
        // The 7F60 value comes back as hex and is turned back into bytes before the nested A0
        // lookup.
        String notificationContext = TlvParserUtil.getTagValue(TlvUtil.hexStringToBytes(notification), "A0");
        if (TextUtils.isEmpty(notificationContext)) {
            LogC.infoWithFlag(logTag, "notificationContext is empty", false);
            return true;
        }
        LogC.infoWithFlag(logTag, "filterDigitalKeyInvalidHci end", false);
        return false;
    }

    /**
     * The task runs on the Timer thread after 1000 ms and rechecks the swipe conditions with no
     * transaction intent. The timer is created when absent and reused until cancelled.
     */
    public final void scheduleDelayedSwipeCheck(final Context context) {
        TimerTask delayCheckTask = new TimerTask() {

            @Override
            public void run() {
                LogC.info(logTag, "delayToStart check to jump swipe activity");
                startSwipeFromDelayedCheck(FieldOnDetectedReceiver.this, context, null);
            }
        };

        // Each suppressed field-on adds another task to the same timer; cancelDelayTimer drops all
        // of them together.
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timer.schedule(delayCheckTask, 1000);
    }

    /**
     * Marks only the first SwipeActivity found in the activity stack; the log records start and
     * end times of the scan.
     */
    public final void keepSwipeActivityBitmapCaches() {
        StringBuilder builder = new StringBuilder();
        builder.append("swipActivityIsStackList start: ").append(System.currentTimeMillis());
        List<Activity> activityList = WalletActivityManager.getActivityStack();
        if (activityList == null || activityList.size() <= 0) {
            builder.append(", swipActivityIsStackList|mStackActList == null or mStackActList.size() == 0");
        } else {
            builder.append(", swipActivityIsStackList|mStackActList.size() > 0");
            for (int index = 0; index < activityList.size(); index++) {
                Activity activity = activityList.get(index);
                if (activity instanceof SwipeActivity) {
                    SwipeActivity swipeActivity = (SwipeActivity) activity;
                    swipeActivity.getCardViewManager().setNeedReleaseBitmapCaches(false);
                    break;
                }
            }
        }
        builder.append(", swipActivityIsStackList end: ").append(System.currentTimeMillis());
        LogC.info(logTag, builder.toString());
    }

    public final void startSwipeActivity(Context context, SafeIntent intent) {
        goToSwipeActivity(context, intent);
    }

    /**
     * Exceptions from either handler are caught and reported here, so they do not leave onReceive.
     */
    public void dispatchAction(Context context, Intent intent, String action) {
        try {
            LogC.info(logTag, "come into code for action " + action);
            if ("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED".equals(action)) {
                handleFieldOn(intent, context);
            } else if ("com.android.nfc_extras.action.AID_UPLOAD".equals(action)) {
                handleAidUpload(intent, context);
            } else {
                LogC.info(logTag, "do nothing");
            }
        } catch (RuntimeException e) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, start SwipeActivity fail, RuntimeException");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, start SwipeActivity fail, RuntimeException");
        } catch (Exception e) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, start SwipeActivity fail, Exception");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, start SwipeActivity fail, Exception");
        }
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (!LicenseCommonUtil.isAgreementAgreed()) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, agreement has not been agreed, ignore it");
        } else if (intent == null) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, detect in field broadcast intent is null");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, detect in field broadcast intent is null");
        } else if (context == null) {
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, detect in field broadcast context is null");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, detect in field broadcast context is null");
        } else {
            this.receiverContext = context;
            this.receivedIntent = intent;
            action = intent.getAction();
            this.receiveTimeMillis = System.currentTimeMillis();
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, action=" + action);
            if ("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED".equals(action) || "com.android.nfc_extras.action.AID_UPLOAD".equals(action)) {
                // Raises thread scheduling priority once per instance, before any field handling.
                if (needsThreadInit) {
                    WalletThreadUtil.scheduleHighPriorityAndRealTime();
                    this.needsThreadInit = false;
                }
                BaseHianalyticsUtil.reportSwipeStep("FieldOnDetectedReceiver onReceive, action=" + action);
                FieldOffTimeoutManager.getInstance(this.receiverContext).handleFieldAction(action);
                // A broadcast within 1000 ms of the last swipe skips canHandleFieldOn entirely,
                // including its device and payment checks and the creation of the duration logger.
                if (isWithinTimeWindow(this.receiveTimeMillis, 1000) || canHandleFieldOn()) {
                    dispatchAction(this.receiverContext, this.receivedIntent, action);
                    // Cleared after dispatch so the next broadcast measures its own duration.
                    durationLogger = null;
                    return;
                }
                return;
            }
            // Any other action is only logged, after the context, intent, action and time have
            // already been stored.
            LogC.info(logTag, "FieldOnDetectedReceiver onReceive, the action is not field on action " + "or aid upload action" + ", ignore it.");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "FieldOnDetectedReceiver onReceive, the action is not field on action" + ", ignore it.");
        }
    }

    /**
     * MultiCondition callback for handleAidUpload; counting down the single-count latch ends the
     * wait in awaitMultiCondition.
     */
    public static void onAidUploadConditionsDone(CountDownLatch latch) {
        LogC.info(logTag, "disposeByAidUpload, multiCondition callback done");
        latch.countDown();
    }

    // Swipe may start only when the field-on checks passed and wireless charging does not suppress it
    public static void onFieldOnConditionsDone(AtomicBoolean result, AtomicBoolean suppressed, AtomicBoolean allowed, CountDownLatch latch) {
        // Example: wireless suppression false and field-on checks true give true; suppression true
        // gives false whatever the other value is.
        result.set(!suppressed.get() && allowed.get());
        LogC.info(logTag, "disposeByFieldOn, multiCondition callback done: " + result.get());
        latch.countDown();
    }

    /**
     * Called on the pool from startSwipeIfAllowed after the swipe screen launch.
     */
    public final void runAfterJumpSwipe(Context context) {
        openBackgroundTransaction(context);
    }

    /**
     * Entry point for the Timer thread; the null intent means the recheck runs without a
     * transaction intent.
     */
    public static void startSwipeFromDelayedCheck(FieldOnDetectedReceiver receiver, Context context, SafeIntent intent) {
        receiver.startSwipeIfAllowed(context, intent);
    }

    static {
        logTag = "FieldOnDetectedReceiver";
        actionRfFieldOnDetected = "com.android.nfc_extras.action.RF_FIELD_ON_DETECTED";
        actionAidUpload = "com.android.nfc_extras.action.AID_UPLOAD";
        selectedAidExtra = "selected_aid";
        selectAidsListExtra = "select_aids_list";
        // Distinct powers of two, so the masks 3 and 48 in the handlers are plain sums of these
        // bits.
        conditionFieldOnDone = 1;
        conditionWirelessDone = 2;
        conditionBlacklistDone = 16;
        conditionWirelessAidDone = 32;
        awaitTimeoutMillis = 4500L;
        stateIdle = 0;
        statePending = 1;
        stateDone = 2;
    }
}
