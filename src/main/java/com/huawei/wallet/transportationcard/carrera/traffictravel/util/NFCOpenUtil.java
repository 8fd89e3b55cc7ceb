/*
 * Walks the device through the conditions needed before NFC card use: NFC on, secure element
 * selected, and this app as the default payment service. It reports 0 on success or 12701 on
 * failure or cancel to a CheckNFCFuncCallback. A process-wide instance from getInstance holds the
 * progress flags, the pending Activity and the callback. checkNfcFuncWithActivity stores those,
 * then either runs continueOpenNfc or shows a dialog whose positive answers lead back there. Each
 * step that must wait registers a broadcast receiver and a one-second timeout, whose results call
 * continueOpenNfc again or onNfcOpenFailed; only reset clears the flags.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.NFCEntranceActivityConstant;
import com.huawei.nfc.carrera.logic.apdu.oma.NFCOpeningStatusHandler;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CheckNFCFuncCallback;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public final class NFCOpenUtil
{
    public static final String AUTO_ENABLE_NFC_KEY = "auto_enable_nfc";
    
    public static final String AUTO_ENABLE_NFC_WALLET_KEY = "auto_enable_nfc_wallet";
    
    public static final int NFC_REQUEST_CODE_DEFAULT = 21;
    
    /**
     * Monitor for the double-checked creation in getInstance; nfcOpenApi is volatile so a thread
     * that skips the lock still sees a fully built instance.
     */
    public static final byte[] lock;
    
    public static final String logTag;
    
    public static volatile NFCOpenUtil nfcOpenApi;
    
    public EnableNFCResultRecevier enableNfcReceiver;
    
    /**
     * Set by checkNfcFuncWithActivity and cleared by reset; volatile so writes are visible to the
     * receiver, timeout and dialog callbacks.
     */
    public volatile CheckNFCFuncCallback mCallback = null;
    
    public Context mContext;
    
    /**
     * Progress flags for continueOpenNfc's three steps; once a flag is true its step is skipped,
     * which lets each receiver re-enter continueOpenNfc and resume at the next step.
     */
    public boolean mDefaultPayCheck = false;
    
    public boolean mEnableNFCCheck = false;
    
    public volatile Activity mPendingActivity = null;
    
    public boolean mSETestCheck = false;
    
    public Handler mTimeoutHandle;
    
    public SelectSEResultRecevier selectSeReceiver;
    
    static {
        logTag = NFCOpenUtil.class.getSimpleName();
        lock = new byte[0];
    }
    
    /**
     * An Activity is replaced by its application context so the singleton does not keep the
     * Activity alive; receivers are registered on this stored context.
     */
    public NFCOpenUtil(final Context mContext) {
        if (mContext instanceof Activity) {
            this.mContext = mContext.getApplicationContext();
        }
        else {
            this.mContext = mContext;
        }
    }
    
    /**
     * Reports 12701 straight to the given callback without touching flags, receivers or mCallback.
     */
    public final void cancelAutoOpenNfc(final CheckNFCFuncCallback checkNFCFuncCallback) {
        checkNFCFuncCallback.onNfcFuncChecked(12701);
        LogC.info(NFCOpenUtil.logTag, "cancel to AutoOpenNFC");
    }
    
    /**
     * Runs the next pending step (enable NFC, select SE, set default pay service); each step that waits for a result returns early.
     */
    public final void continueOpenNfc() {
        // Step 1: if NFC is off, wait for ADAPTER_STATE_CHANGED. The flag is set before returning
        // so the receiver's re-entry moves straight to step 2.
        if (!this.mEnableNFCCheck) {
            if (!NfcUtil.isNfcOpened(this.mContext)) {
                LogC.info(NFCOpenUtil.logTag, "enableNFC");
                this.registerNfcStateReceiver();
                if (NfcUtil.isNfcSwitchOn(this.mContext)) {
                    NFCOpeningStatusHandler.getInstance().setNfcOpening(true);
                }
                this.mEnableNFCCheck = true;
                return;
            }
            this.mEnableNFCCheck = true;
        }
        if (!this.mSETestCheck) {
            // Step 2 runs only when RomVersionUtil.isRomBelowApi14() is true (isLegacyRom negates
            // it) and the SE status is not 1; the outcome arrives through SelectSEResultRecevier.
            if (!this.isLegacyRom() && NfcUtil.getSeStatus(this.mContext) != 1) {
                LogC.info(NFCOpenUtil.logTag, "selectSE");
                this.registerSeSelectReceiver();
                NfcUtil.clearNfcCache(this.mContext);
                this.mSETestCheck = true;
                return;
            }
            this.mSETestCheck = true;
        }
        if (!this.mDefaultPayCheck) {
            // Step 3 has no receiver: the request goes to an Activity with request code 1101, and
            // the flow stops until continueOpenNfc is called again, which then finds all flags set
            // and reports success.
            if (!DefaultPayServiceUtil.isCurrentDefaultPayService()) {
                LogC.info(NFCOpenUtil.logTag, "setCurPayServiceDefault");
                final Activity activity = this.findActivity(this.mContext);
                // Without an Activity the request cannot be made, so the flow ends as a failure
                // with isDefaultPayCancel false.
                if (activity == null) {
                    this.onNfcOpenFailed(false);
                    return;
                }
                DefaultPayServiceUtil.requestDefaultPayService(activity, 1101);
                this.mDefaultPayCheck = true;
                return;
            }
            this.mDefaultPayCheck = true;
        }
        // All steps passed: receivers are dropped before success is reported.
        this.unregisterNfcStateReceiver();
        this.unregisterSeSelectReceiver();
        this.onNfcOpenSuccess();
    }
    
    /**
     * Tries the context itself, then the pending Activity, then recursively unwraps ContextWrapper
     * base contexts. Returns null when none of them is an Activity.
     */
    public final Activity findActivity(final Context context) {
        Object contextWrapper = context;
        if (context instanceof Activity) {
            return (Activity)contextWrapper;
        }
        if (this.mPendingActivity != null) {
            return this.mPendingActivity;
        }
        try {
            // An Application context is a ContextWrapper whose base context is not one, so the
            // next recursion fails this cast and returns null. For the application context stored
            // by the constructor, the result is therefore mPendingActivity or null.
            contextWrapper = ((ContextWrapper)context).getBaseContext();
        }
        catch (Exception ex) {
            LogC.errorWithFlag(NFCOpenUtil.logTag, "NFCOpenApiImpl cast Exception", false);
            return null;
        }
        return this.findActivity((Context)contextWrapper);
    }
    
    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static NFCOpenUtil getInstance(final Context context) {
        if (NFCOpenUtil.nfcOpenApi == null) {
            synchronized (NFCOpenUtil.lock) {
                if (NFCOpenUtil.nfcOpenApi == null) {
                    NFCOpenUtil.nfcOpenApi = new NFCOpenUtil(context);
                }
            }
        }
        return NFCOpenUtil.nfcOpenApi;
    }
    
    public final boolean isLegacyRom() {
        // XOR with true negates the flag, giving true exactly when isRomBelowApi14() is false.
        return RomVersionUtil.isRomBelowApi14() ^ true;
    }
    
    /**
     * Ends the flow: it cancels the timeout and drops receivers. It then shows a default-pay
     * cancel tip (text chosen by isRomBelowApi21) when isDefaultPayCancel is set, otherwise a
     * cancel tip only while NFC is still off. Finally it reports 12701 to mCallback if one is set;
     * flags and mCallback stay set until reset.
     */
    public final void onNfcOpenFailed(final boolean isDefaultPayCancel) {
        LogC.debug(NFCOpenUtil.logTag, "NFCEntranceActivity  openNFCFailed");
        this.releaseOpeningStatus();
        this.unregisterNfcStateReceiver();
        this.unregisterSeSelectReceiver();
        if (isDefaultPayCancel) {
            if (RomVersionUtil.isRomBelowApi21()) {
                ToastManager.showToastWithDuration(this.mContext, R.string.nfc_set_default_pay_cancel_tip, 1);
            }
            else {
                ToastManager.showToastWithDuration(this.mContext, R.string.nfc_set_default_pay_cancel_tip2, 1);
            }
        }
        else if (!NfcUtil.isNfcOpened(this.mContext)) {
            ToastManager.showToastWithDuration(this.mContext, com.huawei.nfc.R.string.nfc_card_list_cancel_tip, 1);
        }
        if (this.mCallback != null) {
            this.mCallback.onNfcFuncChecked(12701);
        }
    }
    
    public final void onNfcOpenSuccess() {
        LogC.debug(NFCOpenUtil.logTag, "NFCEntranceActivity  openNFCEnvironmentSuccess");
        // Opening status and timeout are released only when NfcUtil.isNfcAbilityReady is true;
        // otherwise they are left as they are.
        if (NfcUtil.isNfcAbilityReady(this.mContext)) {
            this.releaseOpeningStatus();
        }
        if (this.mCallback != null) {
            this.mCallback.onNfcFuncChecked(0);
        }
    }
    
    /**
     * continueOpenNfc reports only to mCallback, so when none is set (the checkNfcFunc path) the
     * given callback gets 0 at once. The result of isNfcSwitchOn is discarded.
     */
    public final void positiveSetNfcAutoEnable(final Context context, final CheckNFCFuncCallback checkNFCFuncCallback) {
        LogC.info(NFCOpenUtil.logTag, "Positive set NFC auto enable");
        NfcUtil.isNfcSwitchOn(context);
        this.continueOpenNfc();
        if (this.mCallback == null) {
            checkNFCFuncCallback.onNfcFuncChecked(0);
        }
    }
    
    public final void registerNfcStateReceiver() {
        // The one-second failure timer starts before registering, so a broadcast that never comes
        // still ends the flow.
        this.startTimeoutHandler();
        this.enableNfcReceiver = new EnableNFCResultRecevier();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        this.mContext.registerReceiver(this.enableNfcReceiver, intentFilter);
    }
    
    public final void registerSeSelectReceiver() {
        this.startTimeoutHandler();
        this.selectSeReceiver = new SelectSEResultRecevier();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NFCEntranceActivityConstant.PLATFORM_PERMISSION_C);
        // Only broadcasts from senders holding PLATFORM_PERMISSION_D are accepted; a null
        // scheduler means onReceive runs on the main thread.
        this.mContext.registerReceiver(this.selectSeReceiver, intentFilter, NFCEntranceActivityConstant.PLATFORM_PERMISSION_D, null);
    }
    
    public final void releaseOpeningStatus() {
        if (this.mTimeoutHandle != null) {
            // Only message 0 is ever sent, so this cancels any pending timeout; nulling the
            // handler makes the next startTimeoutHandler build a fresh one.
            this.mTimeoutHandle.removeMessages(0);
            this.mTimeoutHandle = null;
        }
        NFCOpeningStatusHandler.getInstance().resetNfcOpening();
    }
    
    public final void showOpenNfcDialog(final Context context, final CheckNFCFuncCallback checkNFCFuncCallback) {
        if (AutoNfcOpenUtil.shouldShowAutoNfcDialog()) {
            this.showThreeOpenNfcDialog(context, checkNFCFuncCallback);
        }
        else {
            OpenNFCDialogUtil.getInstance(context).showOpenNfcDialog(context, new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                @Override
                public void onNegative() {
                    NFCOpenUtil.this.cancelAutoOpenNfc(checkNFCFuncCallback);
                }
                
                @Override
                public void onPositive() {
                    NFCOpenUtil.this.positiveSetNfcAutoEnable(context, checkNFCFuncCallback);
                }
            });
        }
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The message fires onNfcOpenFailed(false) after 1000 ms unless releaseOpeningStatus
     * removes it first, and a second call queues a second message on the same handler.
     */
    public final void startTimeoutHandler() {
        if (this.mTimeoutHandle == null) {
            this.mTimeoutHandle = new Handler() {
                @Override
                public void handleMessage(final Message message) {
                    super.handleMessage(message);
                    NFCOpenUtil.this.onNfcOpenFailed(false);
                }
            };
        }
        this.mTimeoutHandle.sendEmptyMessageDelayed(0, 1000L);
    }
    
    public final void unregisterNfcStateReceiver() {
        // The null check lets continueOpenNfc and onNfcOpenFailed call this whether or not a
        // receiver is registered.
        if (this.enableNfcReceiver != null) {
            this.mContext.unregisterReceiver(this.enableNfcReceiver);
            this.enableNfcReceiver = null;
        }
    }
    
    public final void unregisterSeSelectReceiver() {
        if (this.selectSeReceiver != null) {
            this.mContext.unregisterReceiver(this.selectSeReceiver);
            this.selectSeReceiver = null;
        }
    }
    
    /**
     * Stateless check: it reports 0 when NFC is on or auto-open is enabled, otherwise it defers to
     * the dialog. Only a positive dialog answer leads into continueOpenNfc.
     */
    public void checkNfcFunc(final Context context, final CheckNFCFuncCallback checkNFCFuncCallback) {
        if (!NfcUtil.isNfcOpened(context)) {
            if (this.isNfcAutoOpenEnabled(context)) {
                NfcUtil.isNfcSwitchOn(context);
                checkNFCFuncCallback.onNfcFuncChecked(0);
            }
            else {
                this.showOpenNfcDialog(context, checkNFCFuncCallback);
            }
        }
        else {
            checkNFCFuncCallback.onNfcFuncChecked(0);
        }
    }
    
    /**
     * Overwrites any previous callback and Activity, and leftover values from a missed reset are
     * only logged. NFC off with auto-open runs the step flow; NFC off without auto-open asks
     * through the dialog. NFC on with setPaymentEnabled false runs the flow, which passes step 1
     * at once; otherwise 0 is reported immediately.
     */
    public void checkNfcFuncWithActivity(final Context context, final Activity mPendingActivity, final CheckNFCFuncCallback mCallback) {
        if (this.mCallback != null || this.mPendingActivity != null) {
            LogC.error(NFCOpenUtil.logTag, "cache not clean.");
        }
        this.mCallback = mCallback;
        this.mPendingActivity = mPendingActivity;
        if (!NfcUtil.isNfcOpened(context)) {
            LogC.info(NFCOpenUtil.logTag, "NFC not open");
            if (this.isNfcAutoOpenEnabled(context)) {
                LogC.info(NFCOpenUtil.logTag, "NFC auto open");
                NfcUtil.isNfcSwitchOn(context);
                this.continueOpenNfc();
            }
            else {
                LogC.info(NFCOpenUtil.logTag, "NFC not auto open");
                this.showOpenNfcDialog(context, mCallback);
            }
        }
        else if (!NfcUtil.setPaymentEnabled(context, false)) {
            LogC.info(NFCOpenUtil.logTag, "Huawei pay is not NFC default pay app");
            this.continueOpenNfc();
        }
        else {
            LogC.info(NFCOpenUtil.logTag, "checkNFCFunc OK");
            this.mCallback.onNfcFuncChecked(0);
        }
    }
    
    public boolean isNfcAutoOpenEnabled(final Context context) {
        // True when "auto_enable_nfc" is set, or when the auto-open view applies and
        // "auto_enable_nfc_wallet" is set; both preferences default to false.
        return NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc", false) || (AutoNfcOpenUtil.isAutoOpenNfcView() && NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc_wallet", false));
    }
    
    /**
     * Must run before a new flow: without it the step flags stay true and continueOpenNfc goes
     * straight to success.
     */
    public void reset() {
        this.mSETestCheck = false;
        this.mEnableNFCCheck = false;
        this.mDefaultPayCheck = false;
        this.mPendingActivity = null;
        this.mCallback = null;
    }
    
    /**
     * Both the auto-open and the confirm choices continue the flow; cancel reports 12701 whatever
     * the checkbox state.
     */
    public void showThreeOpenNfcDialog(final Context context, final CheckNFCFuncCallback checkNFCFuncCallback) {
        LogC.info(NFCOpenUtil.logTag, "showThreeOpenNFCDialog");
        OpenNFCDialogUtil.getInstance(context).showThreeCheckBoxDialog(context, new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {
            @Override
            public void onAutoOpenUsed() {
                NFCOpenUtil.this.positiveSetNfcAutoEnable(context, checkNFCFuncCallback);
            }
            
            @Override
            public void onCancel(final boolean checked) {
                NFCOpenUtil.this.cancelAutoOpenNfc(checkNFCFuncCallback);
            }
            
            @Override
            public void onSure() {
                NFCOpenUtil.this.positiveSetNfcAutoEnable(context, checkNFCFuncCallback);
            }
        });
    }
    
    public class EnableNFCResultRecevier extends BroadcastReceiver
    {
        @Override
        @HAInstrumented
        public void onReceive(final Context context, final Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Every broadcast, including intermediate adapter states, cancels the timeout first.
            NFCOpenUtil.this.releaseOpeningStatus();
            // A missing extra defaults to 3 (NfcAdapter.STATE_ON) and continues, while 1
            // (STATE_OFF) fails. Other states such as turning on (2) leave the flow waiting for
            // the next broadcast with no timeout running.
            final int state = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", 3);
            final StringBuilder sb = new StringBuilder();
            sb.append("enable nfc result is :");
            sb.append(state);
            LogC.info(NFCOpenUtil.logTag, sb.toString());
            if (state == 3) {
                NFCOpenUtil.this.continueOpenNfc();
            }
            else if (state == 1) {
                NFCOpenUtil.this.onNfcOpenFailed(false);
            }
        }
    }
    
    public class SelectSEResultRecevier extends BroadcastReceiver
    {
        @Override
        @HAInstrumented
        public void onReceive(final Context context, final Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            NFCOpenUtil.this.releaseOpeningStatus();
            // A missing result extra defaults to -2 and counts as failure; only 0 resumes the flow
            // at the default-pay step.
            final int result = SecureCommonUtil.getIntExtra(intent, NFCEntranceActivityConstant.EXTRA_SELECT_SE_RESULT, -2);
            final StringBuilder sb = new StringBuilder();
            sb.append("change ese result is :");
            sb.append(result);
            LogC.info(NFCOpenUtil.logTag, sb.toString());
            if (result == 0) {
                NFCOpenUtil.this.continueOpenNfc();
            }
            else {
                NFCOpenUtil.this.onNfcOpenFailed(false);
            }
        }
    }
}
