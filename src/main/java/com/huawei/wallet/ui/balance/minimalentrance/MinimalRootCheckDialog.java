/*
 * Runs the asynchronous safe-state check for the minimal entrance and shows the resulting dialogs
 * on the host activity. checkRoot starts SafeStateCheckTask. Its callback either shows the
 * blocking not-use dialog, whose confirm button or back key finishes the activity and exits the
 * wallet process, or passes a root flag to rootCheck, which shows the root warning fragment on a
 * rooted handset. The static rootCheckDone flag is shared by all instances and blocks a second
 * warning until destroy clears it. The user's "no longer notice" choice is stored under
 * "is_show_root_notice" and makes later showRootDialog calls return early.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.safecheck.SafeCheckCallback;
import com.huawei.wallet.safecheck.SafeStateCheckTask;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.DialogBaseActivity;

public class MinimalRootCheckDialog extends DialogBaseActivity {
    public static final String TAG = MinimalRootCheckDialog.class.getSimpleName();

    /**
     * Static so every instance sees the same value, and volatile because rootCheck reads it
     * directly from the safe-check callback, which is not posted to the UI thread, while
     * showRootDialog sets it on the UI thread. It is set when the warning is shown or skipped and
     * cleared only in destroy.
     */
    public static volatile boolean rootCheckDone = false;

    /**
     * Both callbacks ignore results while this is false. setRootCheckPending(false) lets the owner
     * discard a result that arrives later.
     */
    public boolean rootCheckPending = false;

    public BaseActivity activity;

    /**
     * The value to store under "is_show_root_notice". It reaches storage through
     * saveRootNoticePref only while prefNeedsSave is also true.
     */
    public boolean showRootNotice = true;
    public CommonBaseDialogFragment rootDialogFragment;
    public boolean prefNeedsSave = false;
    public HwDialogInterface notUseDialog;
    public CommonAlertDialogListener dialogListener;

    public static boolean isRootCheckDone() {
        return rootCheckDone;
    }

    public static void markRootCheckDone() {
        rootCheckDone = true;
    }

    public MinimalRootCheckDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void checkRoot() {
        // Set before the asynchronous call, so the result is acted on unless the owner clears the
        // flag before it arrives.
        this.rootCheckPending = true;
        SafeStateCheckTask.getInstance(activity).checkSafeStateAsync(new SafeCheckCallback() {

            private void showConnectFailure() {
                MinimalRootCheckDialog.showNotUseDialogFor(MinimalRootCheckDialog.this, true);
            }

            private void showGeneralFailure() {
                MinimalRootCheckDialog.showNotUseDialogFor(MinimalRootCheckDialog.this, false);
            }

            @Override
            public void onResult(boolean result) {
                LogC.infoWithFlag(TAG, "checkRoot,safeCheckSuccess result is " + result, false);
                if (!rootCheckPending) {
                    return;
                }
                // A true result shows the not-use dialog with the general root message on the UI
                // thread. A false result passes the custom-product flag to rootCheck as its root
                // flag.
                if (result) {
                    UIUtil.runOnUiThread(this::showGeneralFailure);
                } else {
                    MinimalRootCheckDialog.onRootCheckResult(MinimalRootCheckDialog.this,
                            ProductConfigUtil.isCustomProduct());
                }
            }

            @Override
            public void onFallback() {
                LogC.infoWithFlag(TAG, "checkRoot,safeCheckFail", false);
                if (!rootCheckPending) {
                    return;
                }
                // If AccountComonUtil.isChina2() is false, the not-use dialog shows the
                // connect-network message. If it is true, the failure counts as rooted, so
                // rootCheck(true) may show the root warning.
                if (!AccountComonUtil.isChina2()) {
                    UIUtil.runOnUiThread(this::showConnectFailure);
                } else {
                    MinimalRootCheckDialog.onRootCheckResult(MinimalRootCheckDialog.this, true);
                }
            }
        });
    }

    // Always treated as a release build, whatever the environment says.
    public final boolean isProductRelease() {
        String environment = WalletSystemProperties.getInstance().getProperty(
                "ENVIRONMENT", "product");

        if (LogUtil.isDebugBuild()) {
            return true;
        }

        if ("product".equals(environment)) {
            return true;
        }

        return true;
    }

    public final void showRootDialogIfNeeded() {
        if (isRootCheckDone()) {
            return;
        }
        showRootDialog();
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialog, int which) {
        LogC.infoWithFlag(TAG, "dialog onClick positive", false);
        // Confirming ends the session outright: the dialog is dismissed, the activity finished and
        // the wallet process exited. The instrumentation call comes after these steps.
        notUseDialog.dismiss();
        activity.finish();
        ProcessKillUtil.exitWalletProcess(TAG);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        LogC.infoWithFlag(TAG, "dialog onKey ,keyCode = " + keyCode, false);
        // Only the back key's ACTION_UP is consumed, and it is treated like the confirm button.
        // Returning false for other keys, including the back key's ACTION_DOWN, leaves them to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            LogC.infoWithFlag(TAG, "dialog onKey ,key back" + keyCode, false);
            notUseDialog.dismiss();
            activity.finish();
            ProcessKillUtil.exitWalletProcess(TAG);
            return true;
        }
        return false;
    }

    public final void onRootDialogPositive(CommonBaseDialogFragment dialogFragment, boolean isCheck) {
        LogC.infoWithFlag(TAG, "showRootDialog positive click ,and isCheck is " + isCheck, false);
        UserCenterPreferences.getInstance(activity).putBoolean("click_root_btn_key", true);
        // The checkbox means "no longer notice", so its value is inverted. Checked gives false,
        // and with false stored the next showRootDialog returns early without a dialog.
        showRootNotice = !isCheck;
        // prefNeedsSave must be set before saveRootNoticePref runs, because that method writes
        // only when the flag is true and then clears it.
        prefNeedsSave = true;
        saveRootNoticePref();
        dialogFragment.dismissAllowingStateLoss();
        markRootCheckDone();
    }

    /**
     * Receives the root flag from the check callback. A non-rooted result is only logged and
     * reported. A rooted one posts showRootDialogIfNeeded to the UI thread, because that path
     * creates dialogs.
     */
    public final void rootCheck(boolean isRoot) {
        // Returns before any logging once the warning has been shown or skipped, so repeated
        // results report nothing.
        if (isRootCheckDone()) {
            return;
        }

        if (!isRoot) {
            LogC.info(TAG, "MinimalRootCheck rootCheck, handset not root. ");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "MinimalRootCheck rootCheck, handset not root. ");
            return;
        }

        LogC.info(TAG, "MinimalRootCheck rootCheck, handset is root. ");
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "MinimalRootCheck rootCheck, handset is root. ");
        if (isProductRelease()) {
            LogC.info(TAG, "MinimalRootCheck rootCheck, handset is root & is productRelease.. ");
            UIUtil.runOnUiThread(this::showRootDialogIfNeeded);
        } else {
            LogC.info(TAG, "MinimalRootCheck rootCheck, handset is root & not productRelease. ");
        }
    }

    public void setRootCheckPending(boolean pending) {
        this.rootCheckPending = pending;
    }

    public static void onRootCheckResult(MinimalRootCheckDialog dialog, boolean isRoot) {
        dialog.rootCheck(isRoot);
    }

    public static void showNotUseDialogFor(MinimalRootCheckDialog dialog, boolean isConnectFailure) {
        dialog.showNotUseDialog(isConnectFailure);
    }

    public static BaseActivity getActivity(MinimalRootCheckDialog dialog) {
        return dialog.activity;
    }

    public static void onRootDialogConfirmed(MinimalRootCheckDialog dialog, CommonBaseDialogFragment dialogFragment, boolean isCheck) {
        dialog.onRootDialogPositive(dialogFragment, isCheck);
    }

    public final void showNotUseDialog(boolean isConnectFailure) {
        LogC.infoWithFlag(TAG, "showNotUseDialog isNotConnect " + isConnectFailure, false);
        // Created once and reused. Title and message are set on every call, so a later call for a
        // different failure kind replaces the message.
        if (notUseDialog == null) {
            notUseDialog = WidgetBuilder.createDialog(activity);
            // Made non-cancelable and closed by no outside touch. The button and key listeners
            // below are the ways it is handled.
            notUseDialog.setCancelable(false);
            notUseDialog.setPositiveButton(R.string.gotit, (dialog, which) ->
                    MinimalRootCheckDialog.this.onPositiveClick(dialog, which));

            notUseDialog.setOnKeyListener((dialog, keyCode, event) ->
                    MinimalRootCheckDialog.this.onDialogKey(dialog, keyCode, event));
            notUseDialog.setCanceledOnTouchOutside(false);
        }
        notUseDialog.setTitle(com.huawei.wallet.walletmain.R.string.huaweipay_note);

        String message = activity.getString(com.huawei.wallet.walletmain.R.string.root_dialog_notice);
        if (isConnectFailure) {
            message = activity.getString(com.huawei.wallet.walletmain.R.string.hw_safe_check_connect_net_notice);
        }
        notUseDialog.setMessage(message);

        notUseDialog.show();
    }

    public final void showRootDialog() {
        final NFCPreferences pref = NFCPreferences.getInstance(activity);
        // Defaults to true, so the warning keeps showing until the user confirms it with the "no
        // longer notice" box checked.
        boolean showNotice = pref.getBoolean("is_show_root_notice", true);
        if (!showNotice) {
            LogC.infoWithFlag(TAG, "showRootDialog not need show.", false);
            markRootCheckDone();
            return;
        }
        // Returns without marking done, so a later rootCheck or showRootDialogIfNeeded call can
        // still show the warning.
        if (UiUtil.shouldShowHarmonyOnlyTip(activity)) {
            LogC.info(TAG, "is showing only support HarMoneyOS dialog");
            return;
        }

        dialogListener = new CommonAlertDialogListener() {

            @Override
            public void initDialog(HwDialogInterface hdi, CommonBaseDialogFragment rootDialogFragment) {
                hdi.setShowingOnClick(true);

                LayoutInflater inflater = LayoutInflater.from(MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this));
                View view;
                // Elder mode uses its own layout with cancel and ok buttons inside it and a
                // scrollable notice text. The standard layout relies on the dialog's own buttons.
                if (ElderModeUtil.isElderModeActive()) {
                    view = inflater.inflate(com.huawei.wallet.walletmain.R.layout.dialog_root_elder_layout, null);
                } else {
                    view = inflater.inflate(com.huawei.wallet.walletmain.R.layout.dialog_root_layout, null);
                }

                CheckBox rootNoticeCheck = view.findViewById(com.huawei.wallet.walletmain.R.id.drl_cb_no_longer_notice);
                TextView rootNoticeTv = view.findViewById(com.huawei.wallet.walletmain.R.id.drl_tv_notice);
                if (ElderModeUtil.isElderModeActive()) {
                    rootNoticeTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                }

                if (com.huawei.wallet.customview.util.UiUtil.isPad(MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this))) {
                    LogC.infoWithFlag(TAG, "showRootDialog isPad", false);
                    rootNoticeTv.setText(com.huawei.wallet.walletmain.R.string.hw_root_notice_new);
                }

                hdi.setCustomContentView(view);
                hdi.setCancelable(false);
                hdi.setCanceledOnTouchOutside(false);
                if (ElderModeUtil.isElderModeActive()) {
                    ((Button) view.findViewById(com.huawei.wallet.walletmain.R.id.cancel)).setOnClickListener((View.OnClickListener) v -> onCancelButtonClick(rootDialogFragment, v));
                    ((Button) view.findViewById(com.huawei.wallet.walletmain.R.id.ok)).setOnClickListener((View.OnClickListener) v -> onOkButtonClick(rootNoticeCheck, rootDialogFragment, v));
                } else {
                    hdi.setNegativeButton(MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this).getString(com.huawei.wallet.walletmain.R.string.cancel), (dialog, which) -> onNegativeClick(rootDialogFragment, dialog, which));
                    hdi.setPositiveButton(MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this).getString(com.huawei.wallet.walletmain.R.string.huaweipay_continue), (dialog, which) -> onContinueClick(rootNoticeCheck, rootDialogFragment, dialog, which));
                    hdi.setOnKeyListener((dialog, keyCode, event) -> onBackKey(rootDialogFragment, dialog, keyCode, event));
                }
            }

            @HAInstrumented
            private void onNegativeClick(CommonBaseDialogFragment rootDialogFragment, DialogInterface dialog, int which) {
                LogC.infoWithFlag(TAG, "showRootDialog negative click", false);
                dialog.dismiss();
                rootDialogFragment.dismissAllowingStateLoss();
                MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this).finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }

            @HAInstrumented
            public final void onContinueClick(CheckBox rootNoticeCheck, CommonBaseDialogFragment rootDialogFragment, DialogInterface dialog, int which) {
                boolean checked = rootNoticeCheck.isChecked();
                dialog.dismiss();
                MinimalRootCheckDialog.onRootDialogConfirmed(MinimalRootCheckDialog.this, rootDialogFragment, checked);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }

            public final boolean onBackKey(CommonBaseDialogFragment rootDialogFragment, DialogInterface dialog, int keyCode, KeyEvent event) {
                // Follows the same ACTION_UP-only rule as onDialogKey, but here the back key acts
                // like cancel: it closes the dialog and fragment and finishes the activity without
                // exiting the process.
                if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
                    LogC.infoWithFlag(TAG, "showRootDialog KEYCODE_BACK click", false);
                    dialog.dismiss();
                    rootDialogFragment.dismissAllowingStateLoss();
                    MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this).finish();
                    return true;
                }
                return false;
            }

            @HAInstrumented
            public final void onCancelButtonClick(CommonBaseDialogFragment rootDialogFragment, View v) {
                LogC.infoWithFlag(TAG, "showRootDialog negative click", false);
                // The elder-mode counterpart of onNegativeClick. It dismisses only the fragment,
                // since the in-layout button has no DialogInterface.
                rootDialogFragment.dismissAllowingStateLoss();
                MinimalRootCheckDialog.getActivity(MinimalRootCheckDialog.this).finish();
                ViewClickInstrumentation.clickOnView(v);
            }

            @HAInstrumented
            public final void onOkButtonClick(CheckBox rootNoticeCheck, CommonBaseDialogFragment rootDialogFragment, View v) {
                boolean checked = rootNoticeCheck.isChecked();
                MinimalRootCheckDialog.onRootDialogConfirmed(MinimalRootCheckDialog.this, rootDialogFragment, checked);
                ViewClickInstrumentation.clickOnView(v);
            }


        };
        // The fragment takes the elder-mode flag and the listener above, whose initDialog sets up
        // the content view and buttons.
        this.rootDialogFragment = new CommonBaseDialogFragment(ElderModeUtil.isElderModeActive(), dialogListener);
        activity.showDialogFragment(rootDialogFragment, "root_dialog");
        // Marked done as soon as the fragment is requested, before the user answers, so a second
        // result cannot stack another warning.
        markRootCheckDone();
    }

    public final void saveRootNoticePref() {
        // Writes at most once per request: the flag is cleared before the write, so a repeated
        // call does nothing until onRootDialogPositive sets it again.
        if (prefNeedsSave) {
            prefNeedsSave = false;
            NFCPreferences.getInstance(activity).putBoolean("is_show_root_notice", showRootNotice);
        }
    }

    @Override
    public void destroy() {
        // Clearing the shared static flag lets the next check show the warning again. This affects
        // every instance, not just this one.
        rootCheckDone = false;
        if (dialogListener != null) {
            dialogListener = null;
        }
        // The not-use dialog is dismissed and dropped only while it is showing. A hidden one stays
        // referenced and is reused by showNotUseDialog.
        if (null != notUseDialog && notUseDialog.isShowing()) {
            notUseDialog.dismiss();
            notUseDialog = null;
        }
    }
}
