/*
 * Base activity for the pay-change screens that checks whether a payment password exists and
 * drives the user toward verifying it, setting it, or refreshing wallet info from the server.
 * onCreate starts the check; showPayPassPrompt picks a path; the wallet-info query callbacks
 * resume it when pwdCheckPending was set. The two booleans checkFromServer and pwdCheckPending
 * carry state between these calls. The class also colors the status and action bars, builds an
 * overflow popup menu from a PopupMenu, and keeps a connectivity receiver registered only between
 * onStart and onStop. Dialog clicks come back through the base class's onAlertDialog callbacks,
 * which are told apart by the dialog ids declared here.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.StatusBarUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.RedPointDrawable;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.log.CrashHandler;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonBaseActivity extends BaseActivity {
    public static final String TAG = "CommonBaseActivity";

    /**
     * Ids passed to showDialogTip and matched again in onAlertDialogPositiveClick and
     * onAlertDialogNegativeClick to decide what a button press does.
     */
    public static final int UPLOAD_IDCARD_DIALOG_ID = 10002;

    public static final int SET_PAY_PASS_DIALOG_ID = 101122;

    public static final int NETWORK_FAIL_DIALOG_ID = 101133;

    public static final int EXIT_DIALOG_ID = 101144;

    /**
     * Request code whose result onActivityResult handles by rechecking the password state.
     */
    public static final int REQUEST_CODE_SET_PWD = 3737;

    /**
     * Business key attached to crash reports when registering or unregistering the network
     * receiver throws.
     */
    public static final String CRASH_BUSINESS_KEY = "crash_on_paychange_business";

    /**
     * Set when a prompt had to wait for a server query; onWalletInfoQuerySuccess reruns the prompt
     * only while this is true, and both query callbacks clear it.
     */
    public boolean pwdCheckPending = false;

    /**
     * True while the prompt needs server data. It is set by checkPwdFromServer and by
     * showPayPassPrompt, and cleared by both query callbacks.
     */
    public boolean checkFromServer = false;

    /**
     * Filled by checkPayPassword or onWalletInfoQuerySuccess from FingerInfoController for the
     * current user id.
     */
    public boolean fingerOpened;

    public boolean walletPwdSet;

    /**
     * Last connectivity state seen by NetworkStateReceiver. It starts false and is not reset in
     * onStop.
     */
    public boolean networkConnected;

    /**
     * Unsign dialog currently shown, if any. onUnsignConfirm and onUnsignCancel dismiss it and set
     * it back to null.
     */
    public HwDialogInterface dialog;

    public final NetworkStateReceiver networkReceiver = new NetworkStateReceiver();

    /**
     * Created lazily by the first showPopupMenu call and reused afterwards.
     */
    public CommonPopupWindow popupWindow;

    /**
     * Key for the BI report sent when the overflow icon is clicked; an empty or null value skips
     * the report.
     */
    public String reportTag;

    /**
     * Visible items copied from the last PopupMenu; this list is what the popup window displays.
     */
    public final List<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Controls the red point on the overflow icon. Only updateMenu recomputes it.
     */
    public boolean hasMenuIcon = false;

    /**
     * Listener from the most recent setClickableLicenseText call, released in onDestroy.
     */
    public LicenseClickUtil.TvAgreeClickListener agreeClickListener = null;

    /**
     * Called from every onStart and paired with the unregister in onStop. A failure is logged and
     * reported, so the activity keeps running without connectivity callbacks.
     */
    private void registerNetworkReceiver() {
        try {
            LogPayChange.info(TAG, "registerNetworkReceiver", false);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogPayChange.debug(TAG, "catch exception while regeisterNetworkReceiver...", false);
            LogPayChange.error(TAG, "exception:", e, false);
            CrashHandler.getInstance().reportCrash(e, CRASH_BUSINESS_KEY);
        }
    }

    /**
     * When UiUtil.E returns 1 the orientation is set to 4 (sensor-driven), otherwise to 1
     * (portrait). It is rerun on each configuration change.
     */
    private void adjustOrientation() {
        if (1 == UiUtil.E(this)) {
            setRequestedOrientation(4);
        } else {
            setRequestedOrientation(1);
        }
    }

    /**
     * On API levels above O_MR1 the internal action_bar view is looked up by its resource name and
     * its background is replaced. If that view is not found, nothing is colored. Older levels use
     * the public ActionBar.setBackgroundDrawable, and only when getActionBar is non-null.
     */
    public void setActionBarColor(int colorId) {
        ActionBar actionBar = getActionBar();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // Newer releases: color the internal action bar view looked up by name
            View actionBarView = findViewById(
                PayChangeCommonUtil.getReflectIntField("com.android.internal.R$id", "action_bar"));
            if (actionBarView != null) {
                actionBarView.setBackground(
                    new ColorDrawable(getResources().getColor(colorId, getTheme())));
            }
        } else if (actionBar != null) {
            actionBar
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorId, getTheme())));
        }
    }

    /**
     * setStatusBarColor already calls setActionBarColor, so the next line applies the same color a
     * second time. The title is rewrapped in a span that colors its full length white. On devices
     * where PhoneDeviceUtil.isOtherPhone is true, the bar and split bar also get the color through
     * the public API.
     */
    public void setupActionBar(int colorId) {
        setStatusBarColor(colorId);
        setActionBarColor(colorId);
        setHeadImgViewLeft(R.drawable.ic_action_bar_home, R.drawable.ic_action_bar_home,
            view -> onHomeClick(view));
        BaseActionBarUtil.resetUpIconColor(this);
        BaseActionBarUtil.resetIcon2Color(this);
        int titleColor = getResources().getColor(R.color.wallet_white, getTheme());
        if (null != mActionBar) {
            SpannableString spanString = new SpannableString(mActionBar.getTitle());
            spanString.setSpan(new ForegroundColorSpan(titleColor), 0, spanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mActionBar.setTitle(spanString);
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                int barColor = getResources().getColor(colorId, getTheme());
                actionBar.setBackgroundDrawable(new ColorDrawable(barColor));
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(barColor));
            }
        }
    }

    /**
     * Empty hook that onStart calls when BaseActionBarUtil.isDarkTheme is true.
     */
    public void onActionBarShown() {
    }

    /**
     * The first call copies the visible items and builds the popup window. Later calls go through
     * updateMenu, which also refreshes hasMenuIcon. In every case the right head icon is bound to
     * menuClickListener, and reportKey replaces reportTag.
     */
    public void showPopupMenu(PopupMenu menuView, int menuId,
        CommonPopupWindow.CommonPopupWinCallBack callback, String reportKey) {
        reportTag = reportKey;
        if (popupWindow == null) {
            menuItems.clear();
            // Invisible items are left out, so the popup shows only what is visible. For example,
            // a menu with items A, B(hidden), C shows A and C, and initMenuPop receives a count of
            // 2.
            for (int i = 0; i < menuView.getMenu().size(); i++) {
                if (menuView.getMenu().getItem(i).isVisible()) {
                    menuItems.add(menuView.getMenu().getItem(i));
                }
            }
            popupWindow = new CommonPopupWindow(this, callback);
            popupWindow.initMenuPop(menuItems, menuItems.size());
        } else {
            updateMenu(menuView);
        }
        setHeadImgViewRight(menuId, menuId, menuClickListener);
    }

    /**
     * The stored value defaults to true, so a missing entry counts as a first entry. Nothing here
     * writes the value back, so every call prompts until other code changes it.
     */
    public void checkFirstEnter() {
        if (MutilPayChangeSPUtil.getInstance(this).getBoolean("", "paychange_first_enter",
            true)) {
            LogPayChange.info(TAG,"the user first enter", false);
            showPayPassPrompt();
        }
    }

    @HAInstrumented
    public final void onHomeClick(View v) {
        onBackPressed();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs on the UI thread after a successful wallet query. The prompt runs first and the pending
     * flag is cleared afterwards. If the prompt sets the flag again by starting another query,
     * this clear overwrites it.
     */
    public final void resumePayPassCheck() {
        showPayPassPrompt();
        pwdCheckPending = false;
    }

    /**
     * The dialog parameter shadows the field. The field's dialog is dismissed and released, and
     * the password prompt then starts again.
     */
    @HAInstrumented
    public final void onUnsignConfirm(DialogInterface dialog, int which) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        showPayPassPrompt();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onUnsignCancel(DialogInterface dialog, int which) {
        if (null != this.dialog) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Reached when the finger update is cancelled; the whole activity closes rather than staying
     * on screen without verification.
     */
    public void onFingerUpdateCancel() {
        LogPayChange.info(TAG, "onPayPassUpdateAllFingerCancel", false);
        finish();
    }

    /**
     * When the SET_PAY_PSD entry reads true, the finger and password flags are taken from local
     * data and no query is made. Otherwise the server is asked. pwdCheckPending is not set on this
     * path, so a successful query updates the flags without opening a prompt.
     */
    public void checkPayPassword() {
        LogPayChange.info(TAG, "start payPasswordCheck", false);
        boolean isPwdSettedSp =
            NFCPreferences.y(this)
                .w("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        if (isPwdSettedSp) {
            LogPayChange.info(TAG, "have set pwd", false);
            fingerOpened = FingerInfoController.isFingerPayEnabled(AccountManager.getInstance().getUserId());
            walletPwdSet = WalletInfoManager.n(AccountManager.getInstance().getUserId());
            return;
        }
        checkPwdFromServer();
    }

    /**
     * getUserId is preferred and getCurrentUserId is the fallback. When both are null the method
     * returns without a query and without touching checkFromServer, so a progress dialog shown by
     * a caller stays up.
     */
    public void checkPwdFromServer() {
        LogPayChange.info(TAG, "payPwdCheckFromServer", false);
        String accountNumber1 = AccountManager.getInstance().getUserId();
        String accountNumber2 = AccountManager.getInstance().getCurrentUserId(this);
        if (accountNumber1 == null && accountNumber2 == null) {
            return;
        }
        LogPayChange.info(TAG, "start queryWalletInfo", false);
        checkFromServer = true;
        String accountKey = accountNumber1;
        if (accountNumber1 == null) {
            accountKey = accountNumber2;
        }
        queryWalletInfo(accountKey, 17408);
    }

    /**
     * When StringUtil.isEmpty rejects content, the text view keeps its current text and movement method.
     * Each call replaces agreeClickListener, and only the last one is released in onDestroy.
     */
    public void setClickableLicenseText(TextView textView, ClickCallBackListener clickCallBackListener,
        String content, String... highLights) {
        // Content rejected by StringUtil.isEmpty (second argument true) returns early, so the
        // listener and text stay as they were.
        if (StringUtil.isEmpty(content, true)) {
            return;
        }
        // Clickable spans only receive taps when the TextView has a link movement method, so it is
        // set before the spans are added.
        LocalLinkMovementMethod fixMovementMethod = LocalLinkMovementMethod.getInstance();
        fixMovementMethod.setPressedColor(
            getApplication().getResources().getColor(R.color.wt_license_click_h5, getTheme()));
        textView.setMovementMethod(fixMovementMethod);
        int color = getApplication().getResources().getColor(R.color.wallet_revision_theme_color, getTheme());
        SpannableString spannableString = new SpannableString(content);
        SpanUtil.a(spannableString, highLights);
        agreeClickListener = new LicenseClickUtil.TvAgreeClickListener(clickCallBackListener);
        SpanUtil.b(spannableString, color, agreeClickListener, highLights);
        textView.setText(spannableString);
    }

    /**
     * Setting the color has no visible effect unless the translucent flag is cleared and the
     * draws-system-bar-backgrounds flag is set, so the flag changes come first. The action bar is
     * then given the same color twice: once directly and once through StatusBarUtil.
     */
    public void setStatusBarColor(int colorId) {
        Window window = getWindow();
        // Drop translucent status and let the window draw the system bar background
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(colorId, getTheme()));
        setActionBarColor(colorId);
        StatusBarUtil.getInstance().setActionBarColor(this, colorId);
    }

    /**
     * Confirming this dialog opens the system network settings (see onAlertDialogPositiveClick).
     */
    public void showNetworkFailDialog() {
        showDialogTip(NETWORK_FAIL_DIALOG_ID,null,getResources().getString(R.string.card_network_fail),
                getResources().getString(R.string.go_settings),getResources().getString(R.string.cancel),false);
    }

    /**
     * Without a network it returns before cancelProgress, so a progress dialog already showing
     * stays up. It picks one of three paths. If the flag is true it updates fingers and then
     * verifies. If it is false and no server check is needed it shows the set-password dialog.
     * Otherwise it marks the check pending and queries the server. Example: the key holds false,
     * walletInfo has a securityObj, and checkFromServer is false, so the set-password dialog
     * appears.
     */
    public void showPayPassPrompt() {
        LogPayChange.info(TAG, "showPayPass CommonBaseActivity", false);
        if (!NetworkUtil.isNetworkConnected(this)) {
            return;
        }
        String accountKey = AccountManager.getInstance().getUserId();
        boolean isPwdSettedSp = false;
        // If this check on the SET_PAY_PSD key returns false, the local flag stays false and a
        // server check is forced.
        if (!NFCPreferences.y(this).b("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD")) {
            checkFromServer = true;
            LogPayChange.info(TAG, "get setPassWd from SP is NULL", false);
        } else {
            isPwdSettedSp =
                NFCPreferences.y(this)
                    .w("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        }
        LogPayChange.info(TAG, "setPasswd： " + isPwdSettedSp + "   isCheckFromServer：" + this.checkFromServer,
            false);
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountKey);
        // Missing wallet info or missing security data overrides the local flag, so the server is
        // asked even if the flag read true.
        if (walletInfo == null || walletInfo.securityObj == null) {
            LogPayChange.info(TAG, "walletInfo is null or securityObj is null", false);
            isPwdSettedSp = false;
            checkFromServer = true;
        }
        LogPayChange.info(TAG, "setPasswd： " + isPwdSettedSp + "   isCheckFromServer：" + checkFromServer,
            false);
        cancelProgress();
        if (isPwdSettedSp) {
            // Verification only starts in the call callback once updateAllFinger completes. The
            // cancel callback closes the activity through onFingerUpdateCancel.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogPayChange.info(CommonBaseActivity.TAG, "showVerifyPayPass", false);
                    showVerifyPayPass(accountKey, "", true, true, 0);
                }
                
                @Override
                public void cancel() {
                    LogPayChange.info(CommonBaseActivity.TAG, "updateAllFinger cancel.", false);
                    onFingerUpdateCancel();
                }
            });
        } else if (!checkFromServer) {
            showDialogTip(SET_PAY_PASS_DIALOG_ID,getResources().getString(R.string.pay_pass_set_title),
                getResources().getString(R.string.pay_pass_set_tip),getResources().getString(R.string.go_settings),getResources().getString(R.string.cancel),false);
        } else {
            // The pending flag makes onWalletInfoQuerySuccess call resumePayPassCheck, which
            // reruns this method with fresh wallet info.
            pwdCheckPending = true;
            showProgress(getResources().getString(R.string.paychange_loadding));
            checkPwdFromServer();
        }
    }

    @Deprecated
    public void showUnsignDialog(Context context, String cardName, String accountKey) {
        LogC.k(TAG, "showUnsignDialog: showOpenDialog");
        // Any unsign dialog still showing is dismissed first, so at most one is on screen. The
        // field is then overwritten.
        if (null != dialog && dialog.isShowing()) {
            LogC.k(TAG, "showUnsignDialog: alertDialog isShowing,dismiss it");
            dialog.dismiss();
        }
        dialog = WidgetBuilder.createDialog(context);
        dialog.setTitle(mContext.getString(R.string.paychange_deposit_unsign));
        dialog.setCancelable(false);
        // The rate is read per account with an empty default and is formatted into the message by
        // DepositCommonUtil.getInterestRateRange.
        String surplusInterestRate = MutilPayChangeSPUtil.getInstance(mContext).getString(accountKey,
            "paychange_deposit_interest_rate", "");
        dialog.setMessage(
            getString(R.string.paychange_deposit_unsign_tips_new, new Object[] {
                cardName,
                DepositCommonUtil.getInterestRateRange(surplusInterestRate)
            }));
        dialog.setPositiveButton(R.string.paychange_deposit_unsign_sure, (dialog, which) -> onUnsignConfirm(dialog, which))
            .setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onUnsignCancel(dialog, which));
        // The dialog is non-cancelable and ignores outside touches, so only its two buttons can
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showUploadIdCardDialog() {
        LogPayChange.info(TAG, "showUploadIDcardDialog: showOpenDialog", false);
        showDialogTip(UPLOAD_IDCARD_DIALOG_ID,getString(R.string.paychange_upload_idcard),
                getString(R.string.paychange_deposit_sign_upload_idcard_tips),getString(R.string.huaweipay_sure),getString(R.string.hwpay_cancel),false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode,
            false);
        // On RESULT_OK a true flag reruns the prompt directly. A false flag means local data is
        // not updated yet, so the server is queried and the prompt resumes from
        // onWalletInfoQuerySuccess. Any other result code is only logged.
        if (REQUEST_CODE_SET_PWD == requestCode) {
            if (resultCode == RESULT_OK) {
                LogPayChange.info(TAG, "REQUEST_CODE_TO_GUIDE_SETPWD success", false);
                boolean isPwdSetted =
                    NFCPreferences.y(this).w("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD",
                        false);
                LogPayChange.info(TAG, "onActivityResult setPassWd " + isPwdSetted, false);
                if (isPwdSetted) {
                    showPayPassPrompt();
                } else {
                    pwdCheckPending = true;
                    showProgress(getResources().getString(R.string.paychange_loadding));
                    checkPwdFromServer();
                }
            } else {
                LogPayChange.info(TAG, "REQUEST_CODE_TO_GUIDE_SETPWD fail or cancel", false);
            }
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        // Only EXIT_DIALOG_ID closes the activity on a negative press. Every other dialog just
        // closes.
        if (dialogId == EXIT_DIALOG_ID) {
            finish();
        } else {
            LogPayChange.info(TAG, "onAlertDialogNegativeClick do nothing", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        // The set-password guide is built for this app's package and the current user id. The
        // network dialog opens the system network settings, and other ids are ignored.
        if (dialogId == SET_PAY_PASS_DIALOG_ID) {
            InitParams params = InitParams.createForPackage(getApplicationContext().getPackageName());
            String accountKey = AccountManager.getInstance().getUserId();
            params.setAccountId(accountKey);
            SecureUtil.jumpToGuideSetPwd(this, accountKey, params);
        }else  if (dialogId == NETWORK_FAIL_DIALOG_ID){
            BaseLibUtil.openNetworkSettings(this);
        } else {
            LogPayChange.info(TAG, "do nothing", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustOrientation();
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.info(TAG, "onCreate", false);
        // super.onCreate runs first so the base class is set up before the password check uses its
        // server and dialog helpers.
        super.onCreate(savedInstanceState);
        checkPayPassword();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener from the last setClickableLicenseText call. Listeners from earlier
        // calls were already replaced and are not cleared here.
        if (agreeClickListener != null) {
            agreeClickListener.clearListener();
        }
    }

    /**
     * Overridable hook; the receiver calls it only on a change from disconnected to connected.
     */
    public void onNetworkConnected() {
        LogPayChange.info(TAG, "onNetworkConnected", false);
    }

    public void onNetworkDisconnected() {
        LogPayChange.info(TAG, "onNetworkDisconnected", false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any open overflow popup is closed when the activity comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (popupWindow != null) {
            popupWindow.closeMenuPop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver only runs while the activity is
        // visible.
        registerNetworkReceiver();
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            onActionBarShown();
        }
    }

    @Override
    public void onStop() {
        // Unregistering happens before super.onStop. A failure, for example when the earlier
        // registration threw, is logged and reported instead of crashing.
        LogPayChange.info(TAG, "unregisterReceiver", false);
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            LogPayChange.debug(TAG, "catch exception while unregisterReceiver...", false);
            LogPayChange.error(TAG, "exception:", e, false);
            CrashHandler.getInstance().reportCrash(e, CRASH_BUSINESS_KEY);
        }
        super.onStop();
    }

    /**
     * Both flags are cleared and progress is cancelled. A failed query therefore ends the pending
     * prompt, and the next showPayPassPrompt call starts again from the stored data.
     */
    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        LogPayChange.info(TAG, "onWalletInfoQueryFail", false);
        checkFromServer = false;
        pwdCheckPending = false;
        cancelProgress();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogPayChange.info(TAG, "onWalletInfoQuerySuccess", false);
        // The flags are refreshed before checkFromServer is cleared. The pending prompt is posted
        // to the UI thread because this callback's thread is not guaranteed.
        fingerOpened = FingerInfoController.isFingerPayEnabled(AccountManager.getInstance().getUserId());
        walletPwdSet = WalletInfoManager.n(AccountManager.getInstance().getUserId());
        checkFromServer = false;
        if (pwdCheckPending) {
            runOnUiThread(() -> resumePayPassCheck());
        }
        cancelProgress();
    }

    /**
     * On HarmonyOS the given drawable is replaced with a fixed overflow icon. The red point's
     * visibility follows hasMenuIcon, so updateMenu should run first for it to be current. An
     * IllegalStateException from the action-bar utilities is logged and the icon stays unchanged.
     */
    public void setRedPointForOverFlow(int drawableId) {
        LogPayChange.info(TAG, "setRedPointForOverFlow", false);
        if (SystemUtil.checkHarmonyOS()) {
            drawableId = R.drawable.ic_action_bar_overflow_btn_new;
        }
        try {
            if (mActionBar != null) {
                IActionBarExUtil actionBarUtil = WidgetBuilder.getActionBarUtil();
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableId, getTheme());
                // Tinting is skipped when RomVersionUtil.isBelowEmui10 is true and when the drawable cannot be
                // loaded.
                if (!RomVersionUtil.isBelowEmui10() && drawable != null) {
                    DrawableCompat.setTint(drawable,
                        getResources().getColor(R.color.wallet_color_primary, getTheme()));
                }
                RedPointDrawable redPointDrawable = RedPointDrawable.wrap(this, drawable);
                redPointDrawable.setPointVisible(hasMenuIcon);
                actionBarUtil.setEndIcon(mActionBar, true, redPointDrawable, menuClickListener);
            }
            // The second icon uses the primary color on light themes and is reset on dark themes.
            if (!BaseActionBarUtil.isDarkTheme(this)) {
                BaseActionBarUtil.setIcon2PrimaryColor(this);
            } else {
                BaseActionBarUtil.resetIcon2Color(this);
            }
        } catch (IllegalStateException e) {
            LogC.j(TAG, "setRedPointForOverFlow IllegalStateException ", false);
        }
    }

    /**
     * It does nothing until showPopupMenu has created the popup, apart from resetting hasMenuIcon
     * to false. The icon check looks at every item, visible or not, while only visible items are
     * copied into the popup.
     */
    public void updateMenu(PopupMenu menu) {
        hasMenuIcon = false;
        if (popupWindow != null) {
            menuItems.clear();
            for (int i = 0; i < menu.getMenu().size(); i++) {
                MenuItem menuItem = menu.getMenu().getItem(i);
                if (menuItem.isVisible()) {
                    menuItems.add(menu.getMenu().getItem(i));
                }
                if (menuItem.getIcon() != null) {
                    hasMenuIcon = true;
                }
            }
            popupWindow.updateMenuPop(menuItems);
        }
    }

    /**
     * Connected broadcasts call onNetworkConnected only when networkConnected was false. Every
     * disconnected broadcast calls onNetworkDisconnected. Because the flag survives onStop,
     * reconnecting after a stop and start while still connected calls nothing.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogPayChange.info(TAG, "NetworkStateReceiver:" + intent.getAction(), false);
            // The live state is read from NetworkUtil instead of the intent, so every connectivity
            // broadcast is judged by the current network.
            if (NetworkUtil.isNetworkConnected(CommonBaseActivity.this)) {
                if (networkConnected) {
                    return;
                }
                networkConnected = true;
                onNetworkConnected();
            } else {
                networkConnected = false;
                onNetworkDisconnected();
            }
        }
    }

    /**
     * Toggles the popup anchored at the clicked view. When reportTag is non-empty it also reports
     * a BI event with the current bank id, and it reports even if no popup exists yet.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.toggleMenuPop(v);
            }
            if (!TextUtils.isEmpty(reportTag)) {
                PayChangeBiReportUtil.reportOpenBi(CommonBaseActivity.this,
                    TAG, PayChangeAccountManage.getInstance().getAccountBankId(), "success", reportTag);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    };
}
