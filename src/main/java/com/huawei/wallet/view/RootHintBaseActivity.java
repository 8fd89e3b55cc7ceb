/*
 * Base activity that runs a device safety check and then, depending on the result, blocks the app
 * with a dialog that kills the process, warns about a rooted device, or moves on to the flash-pay
 * authorization dialog. startSafeCheck starts the asynchronous check, and its callback either
 * shows the blocking dialog or calls handleRootResult, which may post showRootDialog to the UI
 * thread. The static mIsAlreadyTipRoot flag is shared by all instances and keeps the root warning
 * to a single showing until an instance is destroyed. The user's "no longer notice" choice is
 * written to NFCPreferences only after shouldShowRootNotice has read the stored value, using the
 * prefsReadDone and pendingCommit pair.
 */
package com.huawei.wallet.view;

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
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UpCloudFlashPayAuthDialog;
import com.huawei.wallet.safecheck.SafeCheckCallback;
import com.huawei.wallet.safecheck.SafeStateCheckTask;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UIUtil;

public class RootHintBaseActivity extends DialogBaseActivity
{
    public static final String SHOW_ROOT_NOTICE_KEY = "is_show_root_notice";

    public static final String TAG = "RootHintBaseActivity";

    /**
     * Shared by every instance; set once the root warning has been shown or skipped, and cleared
     * in onDestroy.
     */
    public static volatile boolean mIsAlreadyTipRoot = false;

    /**
     * Callback of the current root dialog, kept so onDestroy can drop it.
     */
    public CommonAlertDialogListener LISTENER;

    /**
     * Created by the first showAuthDialog call; its presence blocks further creation until
     * onDestroy resets and clears it.
     */
    public UpCloudFlashPayAuthDialog mAuthDialog;

    /**
     * The root dialog fragment that is currently showing; the dialog's dismiss callback sets this
     * back to null.
     */
    public CommonBaseDialogFragment mDialogGeneralConditionalFragment;

    /**
     * The blocking dialog, built on first use and reused on later calls.
     */
    public HwDialogInterface mDialogInterface;

    /**
     * True only between startSafeCheck and the next onPause; safety-check callbacks that arrive
     * outside that window are ignored.
     */
    public boolean mIsCheckSafeCheck;

    /**
     * The value to store for the root notice switch; it starts true and becomes false when the
     * user ticks the no-longer-notice box.
     */
    public boolean nextNoticeShow = true;

    /**
     * Set once shouldShowRootNotice has read the preference; until then, savePendingNotice holds
     * back the write.
     */
    public boolean prefsReadDone = false;

    /**
     * Marks a switch value that is still waiting to be stored.
     */
    public boolean pendingCommit = false;

    public RootHintBaseActivity()
    {
        this.mIsCheckSafeCheck = false;
    }

    /**
     * These static accessors let the nested callbacks reach the private methods.
     */
    public static void accessShowNotUseDialog(RootHintBaseActivity rootHintBaseActivity, boolean flag)
    {
        rootHintBaseActivity.showNotUseDialog(flag);
    }

    public static void accessHandleRootResult(RootHintBaseActivity rootHintBaseActivity, boolean flag)
    {
        rootHintBaseActivity.handleRootResult(flag);
    }

    public static void accessConfirmRootDialog(RootHintBaseActivity rootHintBaseActivity, CommonBaseDialogFragment commonBaseDialogFragment, boolean flag)
    {
        rootHintBaseActivity.onRootDialogConfirm(commonBaseDialogFragment, flag);
    }

    /**
     * Stores the given fragment, which the dismiss callback passes as null, and returns it.
     */
    public static CommonBaseDialogFragment setRootDialog(RootHintBaseActivity rootHintBaseActivity, CommonBaseDialogFragment commonBaseDialogFragment)
    {
        rootHintBaseActivity.mDialogGeneralConditionalFragment = commonBaseDialogFragment;
        return commonBaseDialogFragment;
    }

    public static boolean isAlreadyTipRoot()
    {
        return mIsAlreadyTipRoot;
    }

    /** The user's "show the root notice" switch; on until opted out in the root dialog. */
    public static boolean isRootHintSwitchOn()
    {
        // Uses the same key and default as showRootDialog, but reads through the context held by
        // BaseCommonContext rather than this activity.
        return NFCPreferences.getInstance(com.huawei.wallet.logic.down.BaseCommonContext.getInstance().getContext())
                .getBoolean(SHOW_ROOT_NOTICE_KEY, true);
    }

    public boolean isNeedShowRootHint()
    {
        // True until the shared flag is set, whatever the stored switch says.
        return !mIsAlreadyTipRoot;
    }

    private void showNotUseDialog(boolean flag)
    {
        LogC.info("RootHintBaseActivity", "showNotUseDialog isNotConnect " + flag, false);
        // The dialog and its handlers are built only once; only the title and message are set
        // again on every call.
        if(this.mDialogInterface == null)
        {
            this.mDialogInterface = WidgetBuilder.createDialog(this);
            this.mDialogInterface.setCancelable(false);
            // Acknowledging ends the activity and kills the process, so the app cannot be used
            // past this dialog.
            this.mDialogInterface.setPositiveButton(R.string.gotit, (dialogInterface, i) -> {
                LogC.info("RootHintBaseActivity", "dialog onClick positive", false);
                mDialogInterface.dismiss();
                finish();
                ProcessKillUtil.killProcess("RootHintBaseActivity");
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            });
            this.mDialogInterface.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                LogC.info("RootHintBaseActivity", (new StringBuilder()).append("dialog onKey ,keyCode = ").append(i).toString(), false);
                // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so releasing back does the
                // same as the button.
                if(i == 4 && 1 == keyEvent.getAction())
                {
                    LogC.info("RootHintBaseActivity", (new StringBuilder()).append("dialog onKey ,key back").append(i).toString(), false);
                    mDialogInterface.dismiss();
                    finish();
                    ProcessKillUtil.killProcess("RootHintBaseActivity");
                    return true;
                }
                return false;
            });
            this.mDialogInterface.setCanceledOnTouchOutside(false);
        }
        this.mDialogInterface.setTitle(com.huawei.wallet.walletmain.R.string.huaweipay_note);
        String s = getString(com.huawei.wallet.walletmain.R.string.root_dialog_notice);
        String s1 = s;
        // flag true means the check could not complete, and the network notice replaces the root
        // notice.
        if(flag)
            s1 = getString(com.huawei.wallet.walletmain.R.string.hw_safe_check_connect_net_notice);
        this.mDialogInterface.setMessage(s1);
        this.mDialogInterface.show();
    }

    private boolean isProductRelease()
    {
        String environment = WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product");
        // the environment comparison result is not used, so this always reports a release build
        if(!LogUtil.isDebugMode())
            "product".equals(environment);
        return true;
    }

    private void onRootDialogConfirm(final CommonBaseDialogFragment dialogFragment, boolean flag)
    {
        LogC.info("RootHintBaseActivity", (new StringBuilder()).append("showRootDialog positive click ,and isCheck is ").append(flag).toString(), false);
        // Records the click in the user-center preferences before anything else.
        UserCenterPreferences.getInstance(this).putBoolean("click_root_btn_key", true);
        // A ticked box means "stop showing", so isCheck true stores false, and the next
        // showRootDialog then skips straight to the authorization dialog.
        nextNoticeShow = !flag;
        pendingCommit = true;
        // Writes now only if the preference has already been read; otherwise shouldShowRootNotice
        // writes it later.
        savePendingNotice();
        dialogFragment.dismissAllowingStateLoss();
        // Marked as tipped before the next dialogs open, so no second root dialog gets posted.
        mIsAlreadyTipRoot = true;
        showAuthDialog();
        MainActivityView.showIntelligentGuidePageInner(this,true);
    }

    private void handleRootResult(boolean flag)
    {
        // Once the flag is set, later results, including repeated safety-check callbacks, are
        // ignored.
        if(mIsAlreadyTipRoot)
            return;
        if(flag)
        {
            LogC.printInfo("RootHintBaseActivity", "RootHintBaseActivity onCreate, handset is root. ");
            BaseHianalyticsUtil.reportDescriptionWithLog("RootHintBaseActivity", 2, "RootHintBaseActivity onCreate, handset is root. ");
            if(isProductRelease())
            {
                LogC.printInfo("RootHintBaseActivity", "RootHintBaseActivity onCreate, handset is root & is productRelease.. ");
                // The flag is checked again inside the posted task, because another result may
                // have shown the dialog by the time the task runs.
                runOnUiThread(() -> {
                    if(isAlreadyTipRoot())
                        return;
                    showRootDialog();
                });
            } else
            {
                LogC.printInfo("RootHintBaseActivity", "RootHintBaseActivity onCreate, handset is root & not productRelease. ");
            }
            return;
        } else
        {
            LogC.printInfo("RootHintBaseActivity", "RootHintBaseActivity onCreate, handset not root. ");
            BaseHianalyticsUtil.reportDescriptionWithLog("RootHintBaseActivity", 2, "RootHintBaseActivity onCreate, handset not root. ");
            // A device that is not rooted skips the warning and goes straight to authorization.
            showAuthDialog();
            return;
        }
    }

    private void showRootDialog()
    {
        // With the switch off, the code marks the warning as tipped and continues as if the user
        // had confirmed, without showing a dialog.
        if(!NFCPreferences.getInstance(this).getBoolean("is_show_root_notice", true))
        {
            LogC.info("RootHintBaseActivity", "showRootDialog not need show.", false);
            mIsAlreadyTipRoot = true;
            showAuthDialog();
            return;
        }
        // Returns without setting the flag, so a later result can still show the root dialog.
        if(UiUtil.shouldShowHarmonyOnlyTip(this))
        {
            LogC.printInfo("RootHintBaseActivity", "is showing only support HarMoneyOS dialog");
            return;
        } else
        {
            LISTENER = new CommonAlertDialogListener() {
                private boolean onBackKey(final CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i, KeyEvent keyEvent)
                {
                    // When the back key is released, the root dialog closes and the activity
                    // finishes, the same as cancel.
                    if(i == 4 && 1 == keyEvent.getAction())
                    {
                        LogC.info("RootHintBaseActivity", "showRootDialog KEYCODE_BACK click", false);
                        dialogInterface.dismiss();
                        commonBaseDialogFragment.dismissAllowingStateLoss();
                        RootHintBaseActivity.this.finish();
                        return true;
                    } else
                    {
                        return false;
                    }
                }

                @HAInstrumented
                private void onNegativeClick(CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i)
                {
                    LogC.info("RootHintBaseActivity", "showRootDialog negative click", false);
                    dialogInterface.dismiss();
                    commonBaseDialogFragment.dismissAllowingStateLoss();
                    RootHintBaseActivity.this.finish();
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                }

                @HAInstrumented
                public final void onPositiveClick(CheckBox checkBox, CommonBaseDialogFragment commonBaseDialogFragment, DialogInterface dialogInterface, int i)
                {
                    // The box state is read first and then passed on to onRootDialogConfirm as the
                    // user's choice.
                    boolean flag1 = checkBox.isChecked();
                    dialogInterface.dismiss();
                    onRootDialogConfirm(commonBaseDialogFragment, flag1);
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
                }

                @Override
                public void onDialogDismiss()
                {
                    super.onDialogDismiss();
                    // Clearing the field means the activity no longer holds a fragment that has
                    // already been dismissed.
                    setRootDialog(RootHintBaseActivity.this, null);
                }

                @Override
                public void initDialog(HwDialogInterface hwDialogInterface, final CommonBaseDialogFragment dialogFragment)
                {
                    hwDialogInterface.setShowingOnClick(true);
                    View view = null;
                    LayoutInflater layoutInflater = LayoutInflater.from(RootHintBaseActivity.this);
                    // Elder mode inflates a separate layout and makes the notice text scrollable.
                    if(ElderModeUtil.isElderModeActive())
                        view = layoutInflater.inflate(com.huawei.wallet.walletmain.R.layout.dialog_root_elder_layout, null);
                    else
                        view = layoutInflater.inflate(com.huawei.wallet.walletmain.R.layout.dialog_root_layout, null);
                    final CheckBox box = (CheckBox)view.findViewById(com.huawei.wallet.walletmain.R.id.drl_cb_no_longer_notice);
                    final TextView noticeTextView = (TextView)view.findViewById(com.huawei.wallet.walletmain.R.id.drl_tv_notice);
                    if(ElderModeUtil.isElderModeActive())
                        noticeTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // On a tablet the notice text is replaced with a different string.
                    if(com.huawei.wallet.customview.util.UiUtil.isPad(RootHintBaseActivity.this))
                    {
                        LogC.info("RootHintBaseActivity", "showRootDialog isPad", false);
                        noticeTextView.setText(com.huawei.wallet.walletmain.R.string.hw_root_notice_new);
                    }
                    hwDialogInterface.setCustomContentView(view);
                    hwDialogInterface.setCancelable(false);
                    hwDialogInterface.setCanceledOnTouchOutside(false);
                    // In elder mode the layout's own cancel and ok buttons are wired instead of
                    // the dialog buttons, and no key listener is set here.
                    if(ElderModeUtil.isElderModeActive())
                    {
                        ((Button)view.findViewById(com.huawei.wallet.walletmain.R.id.cancel)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            @HAInstrumented
                            public void onClick(View view)
                            {
                                LogC.info("RootHintBaseActivity", "showRootDialog negative click", false);
                                // Cancel closes the fragment and finishes the activity without
                                // storing the switch or opening the authorization dialog.
                                dialogFragment.dismissAllowingStateLoss();
                                RootHintBaseActivity.this.finish();
                                ViewClickInstrumentation.clickOnView(view);
                            }

                        });
                        ((Button)view.findViewById(com.huawei.wallet.walletmain.R.id.ok)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            @HAInstrumented
                            public void onClick(View view)
                            {
                                boolean flag = box.isChecked();
                                onRootDialogConfirm(dialogFragment, flag);
                                ViewClickInstrumentation.clickOnView(view);
                            }

                        });
                        return;
                    } else
                    {
                        // Outside elder mode, the dialog's own buttons and the back key carry the
                        // same cancel, confirm and finish outcomes.
                        hwDialogInterface.setNegativeButton(RootHintBaseActivity.this.getString(com.huawei.wallet.walletmain.R.string.cancel), (dialogInterface, i) -> {
                            onNegativeClick(dialogFragment, dialogInterface, i);
                        });
                        hwDialogInterface.setPositiveButton(RootHintBaseActivity.this.getString(com.huawei.wallet.walletmain.R.string.huaweipay_continue), (dialogInterface, i) -> {
                            onPositiveClick(box, dialogFragment, dialogInterface, i);
                        });
                        hwDialogInterface.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                            return onBackKey(dialogFragment, dialogInterface, i, keyEvent);
                        });
                        return;
                    }
                }
            };
            mDialogGeneralConditionalFragment = new CommonBaseDialogFragment(ElderModeUtil.isElderModeActive(), LISTENER);
            showDialogFragment(this.mDialogGeneralConditionalFragment, "root_dialog");
            // The flag is set as soon as the fragment is requested, so tasks posted earlier return
            // early when they run.
            mIsAlreadyTipRoot = true;
            return;
        }
    }

    public final void showAuthDialog()
    {
        // Allows at most one authorization dialog per activity instance; requestNotice runs only
        // on the first call.
        if(mAuthDialog != null) {
            return;
        } else
        {
            mAuthDialog = new UpCloudFlashPayAuthDialog();
            mAuthDialog.requestNotice(this);
            return;
        }
    }

    // Stores the user's "no longer notice" choice once the preference has been read.
    private void savePendingNotice() {
        // Both conditions are needed. A confirm before the read waits, and a read with nothing
        // pending writes nothing. For example, a confirm first sets pendingCommit, then
        // shouldShowRootNotice sets prefsReadDone, and this write runs.
        if(prefsReadDone && pendingCommit)
        {
            // Cleared before writing, so the same value is not stored twice.
            pendingCommit = false;
            NFCPreferences nfcPreferences = NFCPreferences.getInstance(RootHintBaseActivity.this);
            nfcPreferences.putBoolean("is_show_root_notice", nextNoticeShow);
        }
    }

    @Override
    public void onDestroy()
    {
        LogC.printInfo("RootHintBaseActivity", "RootHintBaseActivity onDestroy");
        // Resetting the shared flag lets the next instance show the root warning again.
        mIsAlreadyTipRoot = false;
        if(LISTENER != null)
            LISTENER = null;
        if(mDialogInterface != null && mDialogInterface.isShowing())
        {
            mDialogInterface.dismiss();
            mDialogInterface = null;
        }
        if(null != mAuthDialog)
        {
            // The authorization dialog is reset and dropped, so a later showAuthDialog on a new
            // instance creates a new one.
            mAuthDialog.reset();
            mAuthDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        LogC.printInfo("RootHintBaseActivity", "RootHintBaseActivity onPause");
        // Safety-check callbacks after this point are ignored; onResume does not turn them back
        // on, only a new startSafeCheck does.
        mIsCheckSafeCheck = false;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void startSafeCheck()
    {
        mIsCheckSafeCheck = true;
        // The callback may arrive off the main thread, so the blocking dialog is moved to the UI
        // thread when needed; handleRootResult is called on whatever thread the callback runs on.
        SafeStateCheckTask.getInstance(this).checkSafeStateAsync(new SafeCheckCallback() {

            @Override
            public void onFallback()
            {
                LogC.info("RootHintBaseActivity", "safeCheckFail", false);
                // When the check fails and the device is not overseas, the app is blocked with the
                // network notice; overseas, the failure is handled as a rooted device.
                if(mIsCheckSafeCheck)
                    if(!AccountComonUtil.isOversea()) {
                        if (UIUtil.isMainThread()) {
                            showNotUseDialog(true);
                        } else {
                            runOnUiThread(() -> showNotUseDialog(true));
                        }
                    } else {
                        handleRootResult(true);
                    }

            }

            @Override
            public void onResult(boolean isRoot)
            {
                LogC.info("RootHintBaseActivity", (new StringBuilder()).append("safeCheckSuccess result is ").append(isRoot).toString(), false);
                if(mIsCheckSafeCheck)
                    if(isRoot) {
                        if (UIUtil.isMainThread()) {
                            showNotUseDialog(false);
                        } else {
                            runOnUiThread(() -> {
                                showNotUseDialog(false);
                            });
                        }
                    } else {
                        handleRootResult(ProductConfigUtil.isRootDevice());
                    }

            }
        });
    }

    public boolean shouldShowRootNotice()
    {
        boolean flag;
        flag = NFCPreferences.getInstance(this).getBoolean("is_show_root_notice", true);
        // Reading the switch is what allows savePendingNotice to run, and it then stores any
        // choice made before this call.
        prefsReadDone = true;
        savePendingNotice();
        return flag;
    }
}
