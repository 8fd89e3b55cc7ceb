/*
 * Runs in-display fingerprint verification as a full-screen dialog fragment. onCreate reads the
 * account, type and flags from the arguments, picks a title and, when the device has an in-screen
 * sensor, calls startVerify. startVerify shows the mask, starts identification through
 * FingerPrintManager and registers a receiver for help codes from the system fingerprint UI.
 * Identification results arrive on a CheckFpPasswdCallback and are posted to LocalHandler. The
 * handler redraws the mask for a no-match count, a freeze countdown or success, and then reports a
 * PayEvent and dismisses. Back, a cancel help code or onPause each stop identification and
 * dismiss.
 */
package com.huawei.pay.ui.pay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RemoteViews;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.util.EventUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.HwSecureScreen;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Created through the newInstance chain so that the arguments read in onCreate are always present.
 */
public class FingerVerifyInSceenFragment extends BaseLifeCycleReportDialogFragment {
    public static final String TAG = "FingerVerifyInSceenFragment";
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_JUST_SHOW_VIEW = "justShowView";
    public static final String KEY_IS_USE_ALL_FP = "is_use_all_fp";
    public static final String ACTION_FP_IN_DISPLAY_HUAWEI = "com.huawei.android.fingerprint.action.FINGERPRINT_IN_DISPLAY";
    public static final String ACTION_FP_IN_DISPLAY_HONOR = "com.hihonor.android.fingerprint.action.FINGERPRINT_IN_DISPLAY";
    /**
     * Help code that switches to another verification method: it dismisses with event 21 and
     * clears dismissOnPause so that the pause that follows does not also report a cancel.
     */
    public static final int HELP_CODE_SWITCH = 1010;
    public static final String KEY_HELP_CODE = "helpCode";
    /**
     * Help code that behaves like the Back key: it goes through cancelVerify and reports event 20.
     */
    public static final int HELP_CODE_CANCEL = 1011;
    // Handler messages: restart verification, freeze countdown tick, no-match hint, success hint
    public static final int MSG_REVERIFY = 1000;
    public static final int MSG_FREEZE_COUNTDOWN = 1001;
    public static final int MSG_NO_MATCH = 1002;
    public static final int MSG_SUCCESS = 1003;
    public String accountId;
    /**
     * Passed as the message when verification restarts through startVerify or MSG_REVERIFY.
     */
    public String errorMessage = "";
    /**
     * Shared by the verify callback, the failure checks and the countdown, so every mask update
     * goes through handlerMesg.
     */
    public LocalHandler handler = new LocalHandler(this);
    public RemoteViews remoteViews;
    /**
     * Non-null only while the receiver is registered; the receiver clears it when it unregisters
     * itself.
     */
    public BroadcastReceiver helpReceiver = null;
    /**
     * When true, a retry after a no-match shows the mask with its first flag set to true.
     */
    public boolean isFingerEnabled = false;
    /**
     * Set in onPause and never cleared here; once set, queued handler messages only stop
     * identification.
     */
    public boolean isPaused = false;
    /**
     * When true, onPause reports a cancel through cancelVerify before tearing down.
     */
    public boolean dismissOnPause = true;
    /**
     * Limits TalkBack during a freeze countdown to the first tick and to the title when the
     * countdown ends.
     */
    public boolean speakCountdown = true;
    /**
     * 1 selects the fingerprint-password title unless useAllFp is set; -1 when the argument is
     * absent.
     */
    public int type;
    public String title = "";
    /** Shown under the title on the fingerprint mask. */
    public String subTitle = "";
    /**
     * Verifies against "-1" instead of the account's id, and reports an access-card result on
     * success.
     */
    public boolean useAllFp;
    /**
     * Shows the mask without starting identification, except on Honor ROMs.
     */
    public boolean justShowView;

    /** Whether the in-display fingerprint view is shown (PassWdAuthDialogFragment.showInScreen). */
    public boolean showInScreen = true;

    public void setShowInScreen(boolean showInScreen) {
        this.showInScreen = showInScreen;
    }

    /**
     * Holds the fragment weakly so that delayed messages do not keep a closed fragment alive;
     * messages that arrive after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<FingerVerifyInSceenFragment> fragmentRef;

        public LocalHandler(FingerVerifyInSceenFragment fingerVerifyInSceenFragment) {
            this.fragmentRef = new WeakReference<>(fingerVerifyInSceenFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FingerVerifyInSceenFragment fingerVerifyInSceenFragment = this.fragmentRef.get();
            if (fingerVerifyInSceenFragment == null) {
                LogC.warn(FingerVerifyInSceenFragment.TAG, "fingerVerifyInSceenFragment is null", false);
            } else {
                fingerVerifyInSceenFragment.handlerMesg(msg);
            }
        }
    }

    /**
     * Defaults useAllFp and justShowView to false through the two overloads below.
     */
    public static FingerVerifyInSceenFragment newInstance(String accountId, int type) {
        return newAllFpInstance(accountId, type, false);
    }

    public static FingerVerifyInSceenFragment newAllFpInstance(String accountId, int type, boolean useAllFp) {
        return newViewInstance(accountId, type, useAllFp, false);
    }

    public static FingerVerifyInSceenFragment newViewInstance(String accountId, int type, boolean useAllFp, boolean justShowView) {
        FingerVerifyInSceenFragment fragment = new FingerVerifyInSceenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        bundle.putInt("type", type);
        bundle.putBoolean(KEY_IS_USE_ALL_FP, useAllFp);
        bundle.putBoolean(KEY_JUST_SHOW_VIEW, justShowView);
        fragment.setArguments(bundle);
        // Full-screen style; onStart also stretches the window to match the parent in both
        // directions.
        fragment.setStyle(0, R.style.DialogFullScreenStyle);
        return fragment;
    }

    /**
     * A title already set through setVerifyTitle is kept, because each branch fills it only when
     * empty. Examples: type 1 without useAllFp enables the finger flag with the password title;
     * type 2 without useAllFp disables it and uses the exit-setting title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeBundle safeBundle = new SafeBundle(getArguments());
        this.accountId = safeBundle.getString("accountId");
        this.type = safeBundle.getInt("type", -1);
        this.useAllFp = safeBundle.getBoolean(KEY_IS_USE_ALL_FP, false);
        this.justShowView = safeBundle.getBoolean(KEY_JUST_SHOW_VIEW, false);
        if (this.type == 1 && !this.useAllFp) {
            this.isFingerEnabled = true;
            if (TextUtils.isEmpty(this.title)) {
                this.title = getString(com.huawei.base.R.string.hwpay_finger_print_pwd_all);
            }
        } else if (this.useAllFp) {
            this.isFingerEnabled = true;
            if (TextUtils.isEmpty(this.title)) {
                this.title = getString(com.huawei.base.R.string.wallet_exit_finger_print_setting_title);
            }
        } else {
            this.isFingerEnabled = false;
            if (TextUtils.isEmpty(this.title)) {
                this.title = getString(com.huawei.base.R.string.wallet_exit_finger_print_setting_title);
            }
        }
        // Only in-screen sensors start here; the activity is the context the help receiver
        // registers on.
        if (FingerPrintManager.getInstance().isInScreenFingerprint()) {
            startVerify(getActivity(), this.accountId, this.subTitle);
        }
    }

    /**
     * The dialog ignores outside touches and normal cancel, so the Back key is the only user exit.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the Back key's ACTION_DOWN cancels, and returning true consumes it; the
                // matching UP and all other keys pass through.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                FingerVerifyInSceenFragment.this.cancelVerify();
                return true;
            }
        });
        LogC.info(TAG, "pwd onCreateDialog()", false);
        return dialog;
    }

    /**
     * Reports event 20 with an empty entity. The success reports use the same code with a filled
     * entity. With no activity it does nothing, not even stop identification.
     */
    private void cancelVerify() {
        if (getActivity() != null) {
            EventUtil.reportEvent(new PayEvent(getActivity().getPackageName(), 20), new ReportEntity());
            FingerPrintManager.getInstance().stopIdentify();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Unlike cancelVerify, it reports event 21, and only after dismissing.
     */
    private void dismissForHelp() {
        if (getActivity() != null) {
            FingerPrintManager.getInstance().stopIdentify();
            dismissAllowingStateLoss();
            EventUtil.reportEvent(new PayEvent(getActivity().getPackageName(), 21), new ReportEntity());
        }
    }

    /**
     * Teardown order: an optional cancel report, then unregistering the help receiver, then
     * stopping identification and removing the finger view, then dismissing. Stopping and
     * dismissing repeat even when cancelVerify already did them.
     */
    @Override
    public void onPause() {
        this.isPaused = true;
        if (this.dismissOnPause) {
            cancelVerify();
        }
        if (!(getActivity() == null || this.helpReceiver == null)) {
            getActivity().unregisterReceiver(this.helpReceiver);
        }
        FingerPrintManager.getInstance().stopIdentify();
        FingerPrintManager.getInstance().removeFingerView();
        dismissAllowingStateLoss();
        super.onPause();
    }

    /**
     * Applies HwSecureScreen to the dialog window, then gives it a transparent background (color
     * 0) and a MATCH_PARENT size (-1) so only the fingerprint overlay is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = getDialog().getWindow();
        HwSecureScreen.init();
        HwSecureScreen.setSecureScreen(window, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -1);
    }

    public void setVerifyTitle(String title) {
        this.title = title;
    }

    /**
     * Null becomes "" so that the mask calls never receive null.
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle == null ? "" : subTitle;
    }

    public void setDismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    /**
     * With a null context nothing happens: neither the mask nor the receiver.
     */
    public void startVerify(final Context context, final String accountId, String subTitle) {
        if (context != null) {
            startFingerVerify(accountId, subTitle, this.errorMessage, true);
            this.helpReceiver = new BroadcastReceiver() {
                @Override
                @HAInstrumented
                public void onReceive(Context context, Intent intent) {
                    // Hands the broadcast to the analytics instrumentation before handling it.
                    NotificationInstrumentation.handleIntentByBroadcastReceiver(this,context,intent);
                    if (intent != null) {
                        // A missing extra yields -1, which matches neither help code and is
                        // ignored.
                        int helpCode = new SafeIntent(intent).getIntExtra(FingerVerifyInSceenFragment.KEY_HELP_CODE, -1);
                        LogC.info(FingerVerifyInSceenFragment.TAG, "helpCode " + helpCode, false);
                        if (helpCode == FingerVerifyInSceenFragment.HELP_CODE_SWITCH) {
                            FingerVerifyInSceenFragment.this.dismissOnPause = false;
                            FingerVerifyInSceenFragment.this.dismissForHelp();
                            // The receiver unregisters itself and nulls the field so that onPause
                            // does not unregister it a second time.
                            context.unregisterReceiver(this);
                            FingerVerifyInSceenFragment.this.helpReceiver = null;
                            FingerPrintManager.getInstance().resetHelpState();
                        } else if (helpCode == FingerVerifyInSceenFragment.HELP_CODE_CANCEL) {
                            FingerVerifyInSceenFragment.this.cancelVerify();
                            context.unregisterReceiver(this);
                            FingerVerifyInSceenFragment.this.helpReceiver = null;
                            FingerPrintManager.getInstance().resetHelpState();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            if (RomVersionUtil.isHonorRom()) {
                intentFilter.addAction(ACTION_FP_IN_DISPLAY_HONOR);
            } else {
                intentFilter.addAction(ACTION_FP_IN_DISPLAY_HUAWEI);
            }
            // The highest priority puts this receiver ahead of others for ordered broadcasts of
            // the action.
            intentFilter.setPriority(Integer.MAX_VALUE);
            // Honor and no-permission ROMs register without a sender permission; elsewhere the
            // sender must hold USER_INTERACTIVE.
            if (RomVersionUtil.isHonorRom() || RomVersionUtil.isNoPermissionRom()) {
                LogC.info(TAG, "registerReceiver without permission", false);
                context.registerReceiver(this.helpReceiver, intentFilter);
                return;
            }
            LogC.info(TAG, "registerReceiver with permission", false);
            context.registerReceiver(this.helpReceiver, intentFilter, "com.huawei.fingerprint.permission.USER_INTERACTIVE", null);
        }
    }

    /**
     * isFPVerify is true for a fresh attempt and false for a retry after a no-match. The mask's
     * first flag becomes true only for a retry while isFingerEnabled is set. The RemoteViews
     * variant is used when views were supplied.
     */
    public final void startFingerVerify(String accountId, String subTitle, String message, boolean isFPVerify) {
        if (this.remoteViews != null) {
            if (isFPVerify || !this.isFingerEnabled) {
                FingerPrintManager.getInstance().showFingerprintMaskInternal(false, this.title, subTitle, message, this.remoteViews);
            } else {
                FingerPrintManager.getInstance().showFingerprintMaskInternal(true, this.title, subTitle, message, this.remoteViews);
            }
        } else if (isFPVerify || !this.isFingerEnabled) {
            FingerPrintManager.getInstance().showFingerprintMaskWithTitle(false, this.title, subTitle, message);
        } else {
            FingerPrintManager.getInstance().showFingerprintMaskWithTitle(true, this.title, subTitle, message);
        }
        FingerPrintManager.getInstance().prepareFingerView();
        if (this.showInScreen) {
            FingerPrintManager.getInstance().showFingerprintView();
        }
        // justShowView shows the mask only, but Honor ROMs always start identification.
        if (!this.justShowView || RomVersionUtil.isHonorRom()) {
            // The account's fingerprint id, and the one-off password id the verifier salts with.
            String pwdId = WalletInfoManager.getFingerprintId(accountId);
            String fpId = FingerPrintManager.getFpPasswd(pwdId);
            CheckFpPasswdCallback callback;
            // In all-fingerprint mode, "-1" replaces the password id in both the callback and the
            // verify call, and the method returns before the account-bound path.
            if (this.useAllFp) {
                callback = createCheckCallback(fpId, "-1");
                FingerPrintManager.getInstance().startVerifyWithType(callback, fpId, "-1", 1, false);
                return;
            }
            callback = createCheckCallback(fpId, pwdId);
            FingerPrintManager.getInstance().startVerifyWithType(callback, fpId, pwdId, 1, false);
        }
    }

    /**
     * Messages that arrive after detach or pause stop identification instead of redrawing, so a
     * late callback cannot restart verification.
     */
    private void handlerMesg(Message msg) {
        if (!isAdded() || this.isPaused) {
            FingerPrintManager.getInstance().stopIdentify();
            return;
        }
        switch (msg.what) {
            case MSG_REVERIFY /*1000*/:
                startFingerVerify(this.accountId, this.subTitle, this.errorMessage, true);
                return;
            // obj holds the remaining milliseconds and each tick shows obj/1000 seconds. Example:
            // 4000 shows 4 and re-posts 3000 after 1 s, then 2000, then 1000. At 1000, lastTime is
            // 0, so the title is announced and MSG_REVERIFY follows 1 s later.
            case MSG_FREEZE_COUNTDOWN /*1001*/:
                if (msg.obj != null && (msg.obj instanceof Long)) {
                    String errMsg = getActivity().getResources().getQuantityString(R.plurals.hwpay_finger_print_freeze, (int) (((Long) msg.obj).longValue() / 1000), new Object[]{Integer.valueOf((int) (((Long) msg.obj).longValue() / 1000))});
                    FingerPrintManager.getInstance().showFingerprintMaskWithTitle(this.isFingerEnabled, this.title, "", errMsg);
                    FingerPrintManager.getInstance().showFingerprintView();
                    long lastTime = ((Long) msg.obj).longValue() - 1000;
                    if (this.speakCountdown) {
                        TalkBackUtils.announceForAccessibility(errMsg);
                    }
                    // Any remainder below a full second ends the countdown, so the last tick
                    // always shows at least 1.
                    if (lastTime >= 1000) {
                        this.speakCountdown = false;
                        this.handler.sendMessageDelayed(this.handler.obtainMessage(1001, Long.valueOf(lastTime)), 1000);
                        return;
                    }
                    // speakCountdown is false only if an earlier tick silenced it; a one-tick
                    // countdown skips the title announcement.
                    if (!this.speakCountdown) {
                        this.speakCountdown = true;
                        TalkBackUtils.announceForAccessibility(this.title);
                    }
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1000), 1000);
                    return;
                }
                return;
            case MSG_NO_MATCH /*1002*/:
                // obj holds the number of remaining attempts, which drives both the plural form
                // and the message.
                if (msg.obj != null && (msg.obj instanceof Integer)) {
                    String nMsg = getResources().getQuantityString(R.plurals.hwpay_finger_print_nomatch, ((Integer) msg.obj).intValue(), new Object[]{Integer.valueOf(((Integer) msg.obj).intValue())});
                    // Restarts as a retry (false) so that the no-match text appears on the mask.
                    startFingerVerify(this.accountId, this.subTitle, nMsg, false);
                    TalkBackUtils.announceForAccessibility(nMsg);
                    return;
                }
                return;
            case MSG_SUCCESS /*1003*/:
                FingerPrintManager.getInstance().showFingerprintMaskWithTitle(false, this.title, "", getString(R.string.hwpay_finger_print_success));
                FingerPrintManager.getInstance().showFingerprintView();
                return;
            default:
                return;
        }
    }

    /**
     * A positive count shows the remaining attempts after 500 ms. Zero starts a freeze countdown
     * only when lock time remains; without lock time nothing is posted. A negative count restarts
     * verification at once.
     */
    public final void checkFailedState() {
        int left = FingerPrintManager.getInstance().getRemainingErrorTimes();
        long freezeTime;
        if (left > 0) {
            String str = TAG;
            LogC.info(str, "FingerPrintManager getFailedNum : " + left, false);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1002, Integer.valueOf(left)), 500);
        } else if (left == 0) {
            freezeTime = FingerPrintManager.getInstance().getLockRemainingTime();
            String str2 = TAG;
            LogC.info(str2, "FingerPrintManager getFailedTime : " + freezeTime, false);
            if (freezeTime > 0) {
                // Adding 1000 makes the first tick round up. Example: 2500 ms left posts 3500,
                // which shows 3 s.
                this.handler.sendMessage(this.handler.obtainMessage(1001, Long.valueOf(1000 + freezeTime)));
            }
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(1000));
        }
    }

    /**
     * Reports event 20 with the fixed "is_access_card" marker and "-1" in place of a password and
     * check result, then stops and dismisses.
     */
    public final void reportAccessCardResult() {
        if (getActivity() != null) {
            PayEvent event = new PayEvent(getActivity().getPackageName(), 20);
            ReportEntity entity = new ReportEntity();
            entity.updateRefundAmount(true, "is_access_card");
            entity.setExtraInfo("-1");
            EventUtil.reportEvent(event, entity);
            FingerPrintManager.getInstance().stopIdentify();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Reports event 20 carrying the derived fingerprint password and the check result, then stops
     * and dismisses.
     */
    public final void reportVerifyResult(String psdId, String fingerId) {
        if (getActivity() != null) {
            PayEvent event = new PayEvent(getActivity().getPackageName(), 20);
            ReportEntity entity = new ReportEntity();
            entity.updateRefundAmount(true, psdId);
            entity.setExtraInfo(fingerId);
            EventUtil.reportEvent(event, entity);
            FingerPrintManager.getInstance().stopIdentify();
            dismissAllowingStateLoss();
        }
    }

    /**
     * fingerId and pwdId are captured and passed to createFingerPrintPassword when a match
     * arrives.
     */
    public final CheckFpPasswdCallback createCheckCallback(final String fingerId, final String pwdId) {
        return new CheckFpPasswdCallback() {
            @Override
            public void onIdentified(int checkResult, byte[] token) {
                String encrypted = null;
                // The token is encoded as unpadded-line URL-safe Base64; a null token passes null
                // through to the password derivation.
                if (token != null) {
                    encrypted = Base64.encodeToString(token, Base64.URL_SAFE | Base64.NO_WRAP);
                }
                final String fingerCrypted = FingerPrintManager.createFingerPrintPassword(pwdId, fingerId, encrypted);
                // The success hint is posted immediately and the report is delayed 500 ms so that
                // the hint stays visible. The Runnable bypasses handlerMesg, so the paused check
                // does not apply to it.
                FingerVerifyInSceenFragment.this.handler.sendEmptyMessage(1003);
                FingerVerifyInSceenFragment.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FingerVerifyInSceenFragment.this.useAllFp) {
                            FingerVerifyInSceenFragment.this.reportAccessCardResult();
                        } else {
                            FingerVerifyInSceenFragment.this.reportVerifyResult(fingerCrypted, String.valueOf(checkResult));
                        }
                    }
                }, 500);
            }

            @Override
            public void onNoMatch(int checkResult) {
                // Only results 10 and 11 re-read the failure state and update the mask; every
                // no-match still posts a bus event with code 1.
                if (checkResult == 10 || checkResult == 11) {
                    FingerVerifyInSceenFragment.this.checkFailedState();
                }
                EventBus.getDefault().post(new BusEvent<>(1, "fp verify failed : no match : checkResult = " + checkResult));
            }

            // Intermediate progress is ignored.
            @Override
            public void onChecking(int checkresult) {
            }
        };
    }
}
