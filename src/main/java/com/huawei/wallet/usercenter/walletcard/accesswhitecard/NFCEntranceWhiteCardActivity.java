/*
 * Checks the launching intent, the product and the device, makes sure NFC is on and, on some ROMs,
 * that the secure element is selected, confirms the account login, and then opens the white-card
 * progress screen. NFC setup is staged in proceedAfterNfcOpen. That method returns after each
 * asynchronous step and is re-entered later from a broadcast receiver, a dialog callback or a
 * delayed handler message. The nfcEnableChecked and selectSeChecked flags record which stages are
 * done, so each re-entry resumes at the next stage. A progress spinner and a 1.5-second timeout
 * bracket each wait, and stopOpeningNfc and dismissProgressDialog clear them when a result
 * arrives. NFC failures go through handleNfcOpenFailed, which releases the cached pass manager,
 * sets RESULT_CANCELED and finishes.
 */
package com.huawei.wallet.usercenter.walletcard.accesswhitecard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.NFCEntranceActivityConstant;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.account.CheckAccountCallback;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.oma.NFCOpeningStatusHandler;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.util.WhiteCardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

/**
 * NFC交易卡中转Activity
 */
public class NFCEntranceWhiteCardActivity extends BaseReportActivity implements NFCEntranceActivityConstant {
    public static final String TAG = "NFCEntranceWhiteCardActivity";

    public static final int REQUEST_CODE_DEFAULT = 21;

    /**
     * 启动白卡加卡流程的Action
     */
    public static final String NFC_WHITE_CARD_ACTION = "com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD";

    /**
     * 加卡类型
     */
    public int nfcAddCardType;

    /**
     * 卡信息缓存
     */
    public int cacheId;

    /**
     * Set by EnableNFCResultRecevier once an adapter-state broadcast arrives. When it is true,
     * onNfcEnableResult returns early, so the delayed LocalHandler check and the broadcast do not
     * both act on the same enable attempt.
     */
    public boolean nfcEnableDone;

    /**
     * Created lazily by startOpenNfcTimeout and set back to null by stopOpeningNfc, so a null
     * value means no timeout is pending.
     */
    public Handler timeoutHandler;

    /**
     * Holds the LocalHandler posted by startLocalDelayHandler; each enable attempt replaces it
     * with a new one.
     */
    public Handler localHandler;

    /**
     * Transportation entry
     */
    public String jumpSource;

    /**
     * issue card request id
     */
    public long accessCardIssueRequestId;

    /**
     * Kept for later use: jumpByAction reads its action, and onNfcEnableResult reads the
     * adapter-state extra from it.
     */
    public Intent launchIntent;

    /**
     * Created once and reused for every wait; dismissProgressDialog only hides it.
     */
    public HwProgressDialogInterface progressDialog;

    public EnableNFCResultRecevier enableNfcReceiver;

    /**
     * Stage flag for proceedAfterNfcOpen: once it is true, the enable-NFC stage is skipped on
     * every re-entry.
     */
    public boolean nfcEnableChecked = false;

    public SelectSEResultRecevier selectSeReceiver;

    /**
     * Second stage flag: once it is true, proceedAfterNfcOpen goes straight to onNfcOpened.
     */
    public boolean selectSeChecked = false;

    /**
     * This field and passManager must both be present unless claimCardScenes is non-empty;
     * otherwise initIntentData finishes the activity.
     */
    public PassDBInfo passDbInfo;
    /**
     * Looked up from IPassManagerCache by cacheId. The failure path and the owner dialog call
     * closeToActivity on it and then drop the cache entry.
     */
    public IPassManagerImpl passManager;
    /**
     * A non-empty value lets the flow continue without passDbInfo or passManager; it is forwarded
     * unchanged to the progress screen.
     */
    public String claimCardScenes;
    public String passId;
    public String passTypeId;
    /**
     * Read from, and forwarded under, the extra key issureId. The value card_allpowerful also
     * requires the one-card basic service to be enabled.
     */
    public String issuerId;

    /**
     * The what code that LocalHandler handles for its delayed NFC state check.
     */
    public static final int MSG_NFC_STATE_CHECK = 1;

    @Override
    public void finish() {
        super.finish();
        LogC.k(TAG, "NFCEntranceWhiteCardActivity  finish");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code jumpByAction uses when it opens the NFC setting screen; results
        // for other request codes are ignored here.
        if (requestCode == 1001) {
            LogC.k(TAG, "onActivityResult end, resultCode:" + resultCode);
            // Only RESULT_OK continues to the account check; any other result ends this activity.
            if (resultCode == Activity.RESULT_OK) {
                // Confirm login account
                checkAccountLogin();
            } else {
                LogC.e(TAG, "onActivityResult failed, finish now");
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogC.k(TAG, "NFCEntranceWhiteCardActivity  onCreate");
        // All routing starts here. No layout is set; the activity only shows dialogs, toasts and a
        // spinner while it decides where to go.
        initIntentData();
    }

    private void initIntentData() {
        launchIntent = getIntent();
        SafeIntent intent = new SafeIntent(launchIntent);
        // An intent with no action could not be routed by jumpByAction later, so the activity ends
        // at once.
        if (launchIntent == null || StringUtil.isEmpty(intent.getAction(), true)) {
            LogC.k(TAG, "NFCEntranceWhiteCardActivity  null == intent || StringUtil.isEmpty(intent.getAction()");
            finish();
            return;
        }
        // The extra reads are inside the try because a malformed extra, such as a bad serializable
        // payload, can throw; any RuntimeException finishes the activity.
        try {
            nfcAddCardType = intent.getIntExtra("key_nfc_add_card_type", 0);
            cacheId = intent.getIntExtra("cacheId", 0);
            jumpSource = intent.getStringExtra("jump_source");
            accessCardIssueRequestId = intent.getLongExtra("access_card_issue_request_id", 0L);
            passDbInfo = (PassDBInfo) intent.getSerializableExtra("passdata");
            passManager = IPassManagerCache.getPassManagerById(cacheId);
            claimCardScenes = intent.getStringExtra("claimCardScenes");
            passId = intent.getStringExtra("passId");
            passTypeId = intent.getStringExtra("passTypeId");
            issuerId = intent.getStringExtra("issureId");
            // Example: passdata is missing but claimCardScenes is non-empty, so the flow
            // continues; if passdata is missing and claimCardScenes is empty, the activity
            // finishes.
            if ((null == passDbInfo || null == passManager) && StringUtil.isEmpty(claimCardScenes, true)) {
                LogC.k(TAG, "initIntentData  null == passDBInfo || null == iPassManager ");
                finish();
                return;
            }
        } catch (RuntimeException e) {
            LogC.j(TAG, "NFCEntranceWhiteCardActivityNFC intrance activity init intent data exception", false);
            finish();
            return;
        }

        // A non-owner user sees a blocking dialog whose button finishes the activity through
        // ownerTipClickListener.
        if (!ProductConfigUtil.isProductEnabled()) {
            LogC.m(TAG, "This is not owner.", false);
            showOwnerOnlyDialog(this);
            return;
        }

        // Devices that fail CommonUtil's pay-phone check finish with no message.
        if (CommonUtil.isHuaweiPayPhone()) {
            // 在Pay基础服务的支持范围内，检测NFC开启状态
            if (TextUtils.equals(issuerId, "card_allpowerful") && !BasicServiceEnableControlUtil.getInstance().isOneCardEnabled()) {
                LogC.m(TAG, "basic service is not support one card", false);
                BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(this, "basic_service_onecard");
            } else {
                LogC.k(TAG, " checkNFC() begin");
                checkNfcAndProceed();
            }
        } else {
            LogC.k(TAG, "not HuaweiPay phone");
            finish();
        }

    }

    /**
     * check wallet login account<br>
     */
    private void checkAccountLogin() {
        LogC.m(TAG, "NFCEntranceWhiteCardActivityStart to get HWAccount login status.", false);
        // Status 2 or 3 leads on to the progress screen, and every other status finishes the
        // activity. This callback is the only caller of jumpToWhiteCardProgress.
        NFCAccountManager.getInstance(this).checkHwAccountLoginStatus(this, new CheckAccountCallback() {
            @Override
            public void onCheckResult(int accountStatus) {
                if (accountStatus == 3 || accountStatus == 2) {
                    jumpToWhiteCardProgress();
                } else {
                    LogC.e(TAG, "NFCEntranceWhiteCardActivityenter addCardActivity  but account not login");
                    finish();
                }
            }
        });
    }

    /**
     * NFC开启关闭监听器
     *
     */
    public class EnableNFCResultRecevier extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Any adapter-state broadcast ends the wait: the timeout is cleared, the spinner
            // closes, and nfcEnableDone stops the delayed LocalHandler check.
            stopOpeningNfc();
            dismissProgressDialog();
            nfcEnableDone = true;
            // The states are android.nfc.NfcAdapter values, where 3 is STATE_ON and 1 is
            // STATE_OFF, and a missing extra counts as on. States 2 and 4 (turning on or off)
            // trigger nothing, and because the timeout is already cleared, the activity waits for
            // a later broadcast.
            final int state = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", 3);
            LogC.k(TAG, "enable nfc result is :" + state);
            if (state == 3) {
                // nfcEnableChecked is already true, so this re-entry moves on to the SE stage.
                proceedAfterNfcOpen();
            } else if (state == 1) {
                showNfcFailure(false);
            }
        }
    }

    private void registerEnableNfcReceiver() {
        // The spinner and the 1.5-second timeout start before the receiver is registered, so if no
        // broadcast arrives the timeout ends the flow through showNfcFailure.
        showProgressDialog(getString(com.huawei.nfc.R.string.nfc_open_swipe_setting));
        startOpenNfcTimeout();
        enableNfcReceiver = new EnableNFCResultRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        registerReceiver(enableNfcReceiver, filter);
    }

    /**
     * 选择SE结果监听器
     *
     */
    public class SelectSEResultRecevier extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // The filter already matches only PLATFORM_PERMISSION_C, yet the action is checked
            // again before any state changes.
            if (!isBroadcastReceiverActionValid(context, intent)) {
                LogC.k(TAG, "onReceive isBroadcastReceiverActionValid false");
                return;
            }
            stopOpeningNfc();
            dismissProgressDialog();
            // Only result 0 continues. Any other value fails the flow, including -2, which is used
            // when the extra is missing.
            int state = SecureCommonUtil.getIntExtra(intent, NFCEntranceActivityConstant.EXTRA_SELECT_SE_RESULT, -2);
            LogC.k(TAG, "change ese result is :" + state);
            if (state == 0) {
                proceedAfterNfcOpen();
            } else {
                showNfcFailure(false);
            }
        }
    }

    private void registerSelectSeReceiver() {
        showProgressDialog(getString(com.huawei.nfc.R.string.nfc_open_swipe_setting));
        startOpenNfcTimeout();
        selectSeReceiver = new SelectSEResultRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NFCEntranceActivityConstant.PLATFORM_PERMISSION_C);
        // Registering with PLATFORM_PERMISSION_D limits delivery to broadcasters that hold that
        // permission.
        registerReceiver(selectSeReceiver, filter, NFCEntranceActivityConstant.PLATFORM_PERMISSION_D, null);
    }

    private static boolean isBroadcastReceiverActionValid(Context context, Intent intent) {
        // Returns false for a null intent or for any action other than PLATFORM_PERMISSION_C.
        if (intent == null) {
            LogC.k(TAG, "isBroadcastReceiverActionValid intent is null, return false.");
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();

        if (!NFCEntranceActivityConstant.PLATFORM_PERMISSION_C.equals(action)) {
            LogC.k(TAG, "isBroadcastReceiverActionValid return false.");
            return false;
        }

        LogC.k(TAG, "isBroadcastReceiverActionValid return true.");
        return true;
    }

    /**
     * Show the dialog asking to enable NFC
     *
     */
    private void showOpenNfcDialog() {
        // When the auto-open dialog applies, the three-checkbox variant replaces the plain dialog.
        if (AutoNfcOpenUtil.shouldShowAutoNfcDialog()) {
            showThreeCheckBoxOpenNfcDialog();
            return;
        }
        LogC.k(TAG, "NFCEntranceWhiteCardActivityshowOpenNFCDialog");
        OpenNFCDialogUtil.getInstance(getApplicationContext()).showOpenNFCDialog(this,
                new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                    @Override
                    public void onPositive() {
                        // A positive choice enters the staged setup, which enables NFC itself if
                        // it is still off.
                        proceedAfterNfcOpen();
                    }

                    @Override
                    public void onNegative() {
                        LogC.k(TAG, "NFCEntranceWhiteCardActivitycancel to openNFC");
                        showNfcFailure(false);
                    }
                });
    }

    private void showThreeCheckBoxOpenNfcDialog() {
        LogC.k(TAG, "NFCEntranceWhiteCardActivityshowThreeOpenNFCDialog");
        OpenNFCDialogUtil.getInstance(getApplicationContext())
                .showThreeOpenNFCDialog(this, new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {

                    @Override
                    public void onSure() {
                        proceedAfterNfcOpen();
                    }

                    @Override
                    public void onCancel(boolean isDialogCancelButton) {
                        LogC.k(TAG, "NFCEntranceWhiteCardActivitycancel to openNFC isDialogCancelButton " + isDialogCancelButton);
                        // Passing isDialogCancelButton through suppresses the NFC-off toast when
                        // the user pressed the dialog's own cancel button.
                        handleNfcOpenFailed(false, isDialogCancelButton);
                    }

                    @Override
                    public void onAutoOpenUsed() {
                        // Using auto-open continues the same way as a confirmation;
                        // proceedAfterNfcOpen checks the real NFC state before it acts.
                        proceedAfterNfcOpen();
                    }
                });
    }

    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = WidgetBuilder.createProgressDialog(this);
        }
        // If a spinner is already showing, the new message is not applied; the enable wait and the
        // SE wait share this one dialog.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    /**
     * Treats opening NFC as failed if no result arrives within 1.5 seconds<br>
     */
    private void startOpenNfcTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    // A timeout that fires after the activity has begun finishing is ignored, so
                    // failure handling does not run on a closing activity.
                    if (!isFinishing()) {
                        showNfcFailure(false);
                    }
                }
            };
        }
        // Message what 0 is the message that stopOpeningNfc removes; each call adds another
        // pending message to the same handler.
        timeoutHandler.sendEmptyMessageDelayed(0, 1500);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void stopOpeningNfc() {
        if (timeoutHandler != null) {
            // Removing the message and dropping the handler means the next startOpenNfcTimeout
            // builds a fresh handler.
            timeoutHandler.removeMessages(0);
            timeoutHandler = null;
        }
        // Also clears the shared opening flag, which proceedAfterNfcOpen sets when enableNfc
        // succeeds.
        NFCOpeningStatusHandler.getInstance().resetStatus();
    }

    private void unregisterEnableNfcReceiver() {
        if (enableNfcReceiver != null) {
            unregisterReceiver(enableNfcReceiver);
            enableNfcReceiver = null;
        }
    }

    private void unregisterSelectSeReceiver() {
        if (selectSeReceiver != null) {
            unregisterReceiver(selectSeReceiver);
            selectSeReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.k(TAG, "NFCEntranceWhiteCardActivity  onDestroy");
        // Each receiver stays registered from its stage until here; the null checks skip any
        // receiver whose stage never ran.
        unregisterEnableNfcReceiver();
        unregisterSelectSeReceiver();
    }

    public void showOwnerOnlyDialog(Activity activity) {
        if (null == activity) {
            return;
        }
        Resources resources = activity.getResources();
        if (null == resources) {
            return;
        }
        HwDialogInterface hdi = WidgetBuilder.createDialog(activity);
        hdi.setMessage(resources.getString(com.huawei.wallet.walletmain.R.string.only_owner_use_tips));
        hdi.setPositiveButton(resources.getString(com.huawei.wallet.walletmain.R.string.alert_dialog_delivery_address_expired_confirm),
                                ownerTipClickListener);
        // The dialog is not cancelable and onKeyDown swallows back, so its button is the only way
        // out.
        hdi.setCancelable(false);
        hdi.show();
    }

    public DialogInterface.OnClickListener ownerTipClickListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (passManager != null) {
                // The pass manager gets 91004 before its cache entry is removed; the entry is
                // removed even when passManager is null.
                passManager.closeToActivity(91004);
            }
            IPassManagerCache.removeCache(cacheId);
            finish();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed for the whole life of this activity, so the user leaves only
            // through dialog buttons or when the flow finishes.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The order matters. When NFC is on, or the pass is a BLE-awake (non-NFC) key, the NFC
     * checks are skipped. Otherwise, if NFCOpenApiImpl reports ready, NFC and SE setup runs; if
     * not, the user is asked to enable NFC.
     */
    public void checkNfcAndProceed() {
        if (NfcUtil.isNfcSwitchOn(this)) {
            jumpByAction();
        } else if (StandardCardOperator.isHongqiBleAwake(passTypeId)) {
            jumpByAction();
        } else if (NFCOpenApiImpl.getInstance(this).isCardOpenEnabled(this)) {
            proceedAfterNfcOpen();
        } else {
            showOpenNfcDialog();
        }
    }

    /**
     * 判断NFC是否开启，并且芯片是SE
     *
     * @return 是否开启，并且芯片是SE
     */
    public boolean isNfcSwipeSupported(Context context) {
        boolean isNFCOpen = NfcUtil.isNfcOpened(context);
        // When isSelectSeRequired is true, the SE check is skipped and an open NFC adapter is
        // enough; otherwise getSelectedSe must also return 1.
        if (isSelectSeRequired()) {
            LogC.k(TAG, "isNFCOpen: " + isNFCOpen);
            LogC.a(TAG, "NFCEntranceWhiteCardActivityisNFCOpen: " + isNFCOpen);
            return isNFCOpen;
        }
        int isSelectSE = NfcUtil.getSelectedSe(context);
        LogC.a(TAG, "NFCEntranceWhiteCardActivityisNFCOpen: " + isNFCOpen
            + " ,isSelectSE: " + isSelectSE);
        if (isNFCOpen && 1 == isSelectSE) {
            LogC.a(TAG, "NFCEntranceWhiteCardActivityNFCSwipe isSupported");
            return true;
        }
        return false;
    }

    private void showNfcFailure(boolean isUserCancel) {
        handleNfcOpenFailed(isUserCancel, false);
    }

    private void handleNfcOpenFailed(boolean isUserCancel, boolean isDialogCancelButton) {
        LogC.k(TAG, "NFCEntranceWhiteCardActivity  openNFCFailed");
        stopOpeningNfc();
        dismissProgressDialog();
        if (isUserCancel) {
            // Choosing the tip: when isOtherPhone is true, the newer tip needs API level 29 (Q) or
            // higher; otherwise it needs RomVersionUtil.isBelowEmui10 to be false.
            if (PhoneDeviceUtil.isOtherPhone() ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q : !RomVersionUtil.isBelowEmui10()) {
                ToastManager.showToastWithDuration(this, R.string.nfc_set_default_pay_cancel_tip2, 1);
            } else {
                ToastManager.showToastWithDuration(this, R.string.nfc_set_default_pay_cancel_tip, 1);
            }
        } else if (!NfcUtil.isNfcOpened(this) && !isDialogCancelButton) {
            ToastManager.showToastWithDuration(this, com.huawei.nfc.R.string.nfc_card_list_cancel_tip, 1);
        }
        // The pass manager is given 91009 and its cache entry is removed before the cancelled
        // result is set and the activity finishes.
        if (passManager != null) {
            passManager.closeToActivity(91009);
        }
        IPassManagerCache.removeCache(cacheId);

        setResult(RESULT_CANCELED);
        finish();
    }

    private void proceedAfterNfcOpen() {
        // Stage one: if NFC is off, start enabling it and return, leaving the broadcast receiver,
        // the LocalHandler check or the timeout to decide what happens next. If NFC is already
        // open, the stage is just marked done.
        if (!nfcEnableChecked) {
            if (!NfcUtil.isNfcOpened(this)) {
                LogC.k(TAG, "NFCEntranceWhiteCardActivityenableNFC");
                nfcEnableDone = false;
                registerEnableNfcReceiver();
                // The delayed check covers the case where no broadcast arrives; once the receiver
                // has run, nfcEnableDone makes the delayed check return.
                startLocalDelayHandler();
                // The opening flag is set only when enableNfc reports success. The stage is marked
                // done either way, so a re-entry never tries to enable NFC again.
                if (NfcUtil.enableNfc(this)) {
                    NFCOpeningStatusHandler.getInstance().setOpening(true);
                }
                nfcEnableChecked = true;
                return;
            } else {
                nfcEnableChecked = true;
            }
        }

        // Stage two requests SE selection and waits for SelectSEResultRecevier, but only when
        // isSelectSeRequired is false and getSelectedSe is not 1. In every other case the stage is
        // simply marked done.
        if (!selectSeChecked) {
            if (!isSelectSeRequired()) {
                int isSelectSE = NfcUtil.getSelectedSe(this);
                if (1 != isSelectSE) {
                    LogC.k(TAG, "NFCEntranceWhiteCardActivityselectSE");
                    registerSelectSeReceiver();
                    NfcUtil.selectSe(this);
                    selectSeChecked = true;
                    return;
                }
            }
            selectSeChecked = true;
        }

        // Stage three checks NFC and the SE again through isNfcSwipeSupported before routing.
        onNfcOpened();
    }

    private boolean isSelectSeRequired() {
        // Returns true unless RomVersionUtil reports a ROM below version 9. When it is true,
        // proceedAfterNfcOpen skips SE selection and isNfcSwipeSupported skips the SE check.
        return !RomVersionUtil.isBelowEmui9();
    }

    private void startLocalDelayHandler() {
        // Fires MSG_NFC_STATE_CHECK after 1500 ms, the same delay the timeout handler uses.
        localHandler = new LocalHandler(this);
        localHandler.sendEmptyMessageDelayed(MSG_NFC_STATE_CHECK, 1500);
    }

    public static class LocalHandler extends Handler {
        /**
         * The reference is weak so a pending message does not keep a destroyed activity alive. A
         * cleared or finishing activity turns the message into a no-op.
         */
        public final WeakReference<NFCEntranceWhiteCardActivity> activityRef;

        private LocalHandler(NFCEntranceWhiteCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NFCEntranceWhiteCardActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_NFC_STATE_CHECK:
                    activity.onNfcEnableResult();
                    break;
                default:
                    break;
            }
        }
    }

    public final void onNfcEnableResult() {
        if (nfcEnableDone) {
            // If register the enable nfc receiver, don't need to handle this message.
            return;
        }
        stopOpeningNfc();
        dismissProgressDialog();
        // Reads the adapter state from the launch intent, not from a broadcast. When the extra is
        // absent it defaults to 3 (on), so the flow moves to the SE stage, and onNfcOpened then
        // checks the real state.
        int state = SecureCommonUtil.getIntExtra(launchIntent, "android.nfc.extra.ADAPTER_STATE", 3);
        LogC.k(TAG, "nfcenabled() enable nfc result is :" + state);
        if (state == 3) {
            proceedAfterNfcOpen();
        } else if (state == 1) {
            showNfcFailure(false);
        }
    }

    private void onNfcOpened() {
        LogC.k(TAG, "NFCEntranceWhiteCardActivity  openNFCEnvironmentSuccess");
        // Does nothing on a finishing activity, so a late callback cannot start another screen.
        if (!isFinishing()) {

            if (isNfcSwipeSupported(this)) {
                // RESULT_OK is set before routing; jumpByAction may still finish or open another
                // screen.
                setResult(RESULT_OK);
                stopOpeningNfc();
                dismissProgressDialog();
                jumpByAction();
            } else {
                showNfcFailure(false);
            }
        }
    }

    private void jumpToWhiteCardProgress() {
        // Only add-card type 6 is routed; for any other type nothing is started and the activity
        // stays open.
        if (nfcAddCardType == 6) {
            // A request id of 0 means none was passed in, so the current time in milliseconds
            // becomes the id.
            if (0 == accessCardIssueRequestId) {
                accessCardIssueRequestId = System.currentTimeMillis();
            }
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity");
            // NEW_TASK combined with MULTIPLE_TASK starts the progress screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtra("cacheId", cacheId);
            intent.putExtra("jump_source", jumpSource);
            intent.putExtra("access_card_issue_request_id", accessCardIssueRequestId);
            WhiteCardManager whiteCardManager = WhiteCardManager.getInstance(this);
            // passDbInfo is handed over through the WhiteCardManager singleton rather than the
            // intent; the intent carries only ids and strings.
            whiteCardManager.setPassDBInfo(passDbInfo);
            intent.putExtra("claimCardScenes", claimCardScenes);
            intent.putExtra("passTypeId", passTypeId);
            intent.putExtra("passId", passId);
            intent.putExtra("issureId", issuerId);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }
    }

    private void jumpByAction() {
        SafeIntent intent = new SafeIntent(launchIntent);
        String action = intent.getAction();

        // With the white-card action and NFC on, the flow goes straight to the login check. With
        // NFC off, NFCEntranceActivity is opened for result 1001, and onActivityResult resumes at
        // the login check on RESULT_OK.
        if (NFC_WHITE_CARD_ACTION.equals(action)) {
            if (NfcUtil.isNfcSwitchOn(this)) {
                checkAccountLogin();
            } else {
                Intent tempIntent = new Intent(this, NFCEntranceActivity.class);
                tempIntent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
                tempIntent.putExtra("intent_key_open_nfc_without_loading_dialog", true);
                ActivityUtil.setIntentPackage(tempIntent, this.getPackageName());

                startActivityForResult(tempIntent, 1001);
            }
        } else if ("com.huawei.nfc.intent.action.OPEN_NFC_SETTING".equals(action)) {
            // An OPEN_NFC_SETTING launch ends here once setup has passed.
            finish();
        } else {
            // Any other action is only logged, and the activity stays open.
            LogC.k(TAG, "NFCEntranceWhiteCardActivity  jumpByAction =" + action);
        }
    }
}
