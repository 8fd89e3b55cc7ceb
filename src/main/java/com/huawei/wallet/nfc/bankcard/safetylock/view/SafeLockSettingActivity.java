/*
 * Screen where the user picks how the offline payment code is locked: off, face, fingerprint or
 * gesture. On start it makes sure the account's security info is loaded, querying it first if
 * needed, then reads the lock type from preferences or from the launching intent and shows the
 * matching rows and checked boxes. A tap passes several gates (double-tap guard, network, security
 * info, security phone, payment password set up). It then asks for the payment password and
 * records the wanted type in pendingLockType, which later callbacks read to pick the next step.
 * Face and fingerprint may first request an Hccm certificate and bind the biometric. Every path
 * ends in setSafetyLock, which stores the result in the wallet TA and preferences and refreshes
 * the screen; a gesture lock instead returns through onActivityResult.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.usercenter.setting.controller.HwUiPayHccmCallBack;
import com.huawei.wallet.usercenter.setting.controller.HwUiPayHccmController;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl.SetSafetyLockPresenterImpl;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeSetSafetyLockResponse;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * Acts as the view for the Hccm controller (certificate callbacks) and the safety lock presenter
 * (progress and error callbacks), and handles row clicks itself.
 */
public class SafeLockSettingActivity extends BaseWalletActivity implements View.OnClickListener, HwUiPayHccmCallBack {

    /**
     * Intent extra with the lock type to show when opened from payment; read only when
     * SHOULD_JUMP_PAYMENT is true.
     */
    public static final String SAFE_LOCK_TYPE = "safe_lock_type";

    /**
     * Intent extra that, when true, makes the screen return 3003 or 3004 to its caller on back or
     * home, and makes the lock type come from the intent instead of preferences.
     */
    public static final String SHOULD_JUMP_PAYMENT = "should_jump_payment";

    private static final String TAG = "SafeLockSettingActivity";
    private String aid;
    private ViewGroup rootLayout;
    private FrameLayout closeLayoutClick;
    private CheckBox faceRadioButton;
    private CheckBox closeRadioButton;
    private FrameLayout fingerPrintLayoutClick;
    private CheckBox fingerPrintRadioButton;
    private FrameLayout gestureLayoutClick;
    private LinearLayout gestureVerifyLayout;
    private CheckBox gestureRadioButton;
    private LinearLayout modifyGestureLayout;
    private FrameLayout faceLayoutClick;
    private LinearLayout fingerPrintVerifyLayout;
    private LinearLayout closeVerifyLayout;
    private LinearLayout faceVerifyLayout;
    /**
     * Lock type the user is switching to ("0" face, "1" fingerprint, "3" gesture, "5" modify
     * gesture, "-1" close); onPayPassVerifySuccess and onCertificateReceived switch on it, and an
     * empty value makes both do nothing.
     */
    private String pendingLockType = "";
    /**
     * Result of SafeLockManager.checkVerifyMethod; 1003 shows the face row, 1002 the fingerprint
     * row, and any other value hides both.
     */
    private int verifyMethod;
    /**
     * Lock type currently in effect; "-1" and "-2" both mean no lock chosen, so a new choice first
     * goes through the open confirmation dialog.
     */
    private String securityLockType = "-1";
    /**
     * Time of the previous tap, in milliseconds, used by onClick to drop taps that come within 300
     * ms of each other.
     */
    private long lastClickTime = 0;
    private PassWdAuthDialogFragment passWdAuthDialog;

    /**
     * Receives the security phone check results; it holds the activity only weakly.
     */
    private LocalHandler localHandler = new LocalHandler(this);

    /**
     * Id of the row the user tapped while a prerequisite was still loading; -1 means nothing is
     * pending, and continuePendingAction only replays ids above zero.
     */
    private int pendingViewId = -1;

    private HwUiPayHccmController hwUiPayHccmController;
    /**
     * Set from SHOULD_JUMP_PAYMENT in loadSafeLockState; decides whether setResultForPayment sets
     * a result at all.
     */
    private boolean jumpToPayment = false;
    /**
     * Becomes true once a lock type is saved or a gesture is set in this session, so the payment
     * caller gets 3003 instead of 3004.
     */
    private boolean lockTypeUpdated = false;

    /**
     * Rebuilds mInitParams from the package name and the current account when they are missing or
     * have no account id, because every later step reads the account id from them. Then, if
     * security info is not cached yet, it shows a spinner and queries it (onWalletInfoQuerySuccess
     * loads the state later). Otherwise it loads the state right away. With no network it shows a
     * toast and returns before the header is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("SafeLockSettingActivity", "onCreate begin--------", false);
        NfcHianalyticsUtil.reportSafeLockClick(this, "safe_lock_enter_setting_key");
        if ((this.mInitParams == null) || (this.mInitParams.getAccountId() == null)) {
            LogC.i("SafeLockSettingActivity", "mInitParams is null, reInit", false);
            this.mInitParams = InitParams.initDefaultParams(this.getApplicationContext().getPackageName());
            this.mInitParams.setAccountId(AccountManager.getInstance().getAccountInfo().getUserId());
        }
        setContentView(R.layout.activity_safe_lock_setting);
        UiUtil.adapterRing(this.findViewById(R.id.root));

        if (!this.isSecurityInfoQueried()) {
            LogC.i("SafeLockSettingActivity", "onCreate hasQuerySecurityInfo is false ", false);
            if (!Util.isNetworkAvailable(this)) {
                LogC.i("SafeLockSettingActivity", "onCreate isNetworkAvailable is false ", false);
                showToast(R.string.no_network);
                return;
            }
            showProgress(getString(R.string.wallet_main_loading));
            queryWalletInfo(mInitParams.getAccountId(), 8192);
        } else {
            loadSafeLockState();
        }
        showHead(R.string.bankcard_safe_lock_setting_menu);
        LogC.i("SafeLockSettingActivity", "onCreate end--------", false);
    }

    /**
     * Works out which lock type to show and whether to warn the user, then binds the views. From
     * payment, the intent's type wins over the stored one, and "3" is turned into "-2", so no box
     * is checked and the first reset tip is shown. Otherwise the tip is shown only when
     * verifyMethod is 1001 and a lock other than "-1" or "3" is stored. Example: stored "0",
     * method 1001, not from payment, so the second tip is shown.
     */
    private void loadSafeLockState() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.jumpToPayment = intent.getBooleanExtra(SHOULD_JUMP_PAYMENT, false);
        this.aid = intent.getStringExtra("aid");

        this.securityLockType = PaymentCodePreferences.getInstance(this).getValue("securityLockType", "-1");
        LogC.i(TAG, "isJumpToPayment is " + this.jumpToPayment + " and mSecurityLockType in sp is " + this.securityLockType, false);

        // Read before the branch below because the non-payment branch compares it with 1001.
        this.verifyMethod = SafeLockManager.getInstance().checkVerifyMethod(false);
        if (this.jumpToPayment) {
            this.securityLockType = intent.getStringExtra(SAFE_LOCK_TYPE);
            if (TextUtils.equals(this.securityLockType, "3")) {
                this.securityLockType = "-2";
            }
            LogC.i(TAG, " mSecurityLockType really is " + this.securityLockType, false);

            showResetTips();
        } else if ((1001 == this.verifyMethod) && (!TextUtils.equals(this.securityLockType, "-1"))) {
            if ((!TextUtils.equals(this.securityLockType, "3"))) {
                showResetTips();
            }
        }

        bindViews();
    }

    /**
     * Finds each option's outer layout, clickable frame and check box, and sends the frame clicks
     * to onClick. The boxes are made non-clickable so only the frames react and updateCheckedState
     * alone sets what is checked. The state is applied last because it needs every view found.
     */
    private void bindViews() {
        rootLayout = (ViewGroup) findViewById(R.id.safe_lock_setting_root_layout);

        gestureVerifyLayout = (LinearLayout) this.findViewById(R.id.select_gesture_verify_layout);
        gestureLayoutClick = (FrameLayout) this.findViewById(R.id.select_gesture_layout_click);
        gestureRadioButton = (CheckBox) this.findViewById(R.id.gesture_radio_button);
        gestureLayoutClick.setOnClickListener(this);

        fingerPrintVerifyLayout = (LinearLayout) this.findViewById(R.id.select_finger_print_verify_layout);
        fingerPrintLayoutClick = (FrameLayout) this.findViewById(R.id.select_finger_print_layout_click);
        fingerPrintRadioButton = (CheckBox) this.findViewById(R.id.finger_print_radio_button);
        fingerPrintLayoutClick.setOnClickListener(this);

        faceVerifyLayout = (LinearLayout) this.findViewById(R.id.select_face_verify_layout);
        faceLayoutClick = (FrameLayout) this.findViewById(R.id.select_face_layout_click);
        faceRadioButton = (CheckBox) this.findViewById(R.id.face_radio_button);
        faceLayoutClick.setOnClickListener(this);

        closeVerifyLayout = (LinearLayout) this.findViewById(R.id.select_close_verify_layout);
        closeLayoutClick = (FrameLayout) this.findViewById(R.id.select_close_layout_click);
        closeRadioButton = (CheckBox) this.findViewById(R.id.close_radio_button);
        closeLayoutClick.setOnClickListener(this);

        modifyGestureLayout = (LinearLayout) this.findViewById(R.id.modify_gesture_layout);
        modifyGestureLayout.setOnClickListener(this);

        closeRadioButton.setClickable(false);
        faceRadioButton.setClickable(false);
        fingerPrintRadioButton.setClickable(false);
        gestureRadioButton.setClickable(false);

        updateVerifyLayout(this.verifyMethod);
        updateCheckedState(this.securityLockType);
    }

    /**
     * Picks the dialog text: "-2" (reached only through the payment path) gets the first reset
     * tip, and every other type gets the second tip. The dialog has an empty title and one
     * acknowledge button.
     */
    private void showResetTips() {
        String secondTips = getResources().getString(R.string.bankcard_reset_safe_lock_tips2);
        String title = "";
        String firstTips = null;
        if (TextUtils.equals(securityLockType, "-2")) {
            firstTips = getResources().getString(R.string.bankcard_reset_safe_lock_tips1);
        } else {
            firstTips = secondTips;
        }
        showDialogTip(0, title, firstTips, getResources().getString(R.string.hwpay_about_know), "", false);
    }

    /**
     * Security info counts as queried only when the wallet info for the current account is cached
     * and reports that it has it; no cached info means false.
     */
    private boolean isSecurityInfoQueried() {
        LogC.i(TAG, "hasQuerySecurityInfo", false);
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(mInitParams.getAccountId());
        if (walletInfo == null) {
            LogC.e(TAG, " has not query security info", false);
            return false;
        }
        return walletInfo.hasSecurityInfo();
    }

    /**
     * Shows at most one of the face and fingerprint rows, driven by the device's verify method,
     * then refreshes the modify-gesture row, which depends on securityLockType.
     */
    private void updateVerifyLayout(int verifyMethod) {
        switch (verifyMethod) {
            case 1003:
                // 刷脸和右滑选项
                faceVerifyLayout.setVisibility(View.VISIBLE);
                fingerPrintVerifyLayout.setVisibility(View.GONE);
                break;
            case 1002:
                // 指纹和右滑选项
                faceVerifyLayout.setVisibility(View.GONE);
                fingerPrintVerifyLayout.setVisibility(View.VISIBLE);
                break;
            default:
                faceVerifyLayout.setVisibility(View.GONE);
                fingerPrintVerifyLayout.setVisibility(View.GONE);
                break;
        }
        updateModifyGestureVisibility();
    }

    /**
     * The modify-gesture entry appears only while the gesture lock ("3") is active.
     */
    private void updateModifyGestureVisibility() {
        if (TextUtils.equals(securityLockType, "3")) {
            modifyGestureLayout.setVisibility(View.VISIBLE);
        } else {
            modifyGestureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the box of the given type and makes that row non-clickable, so tapping the current
     * choice does nothing. "-2" and any unknown type check no box and leave every row clickable.
     * Example: "1" checks only fingerprint and disables only the fingerprint row.
     */
    private void updateCheckedState(String lockType) {
        switch (lockType) {
            case "-1":// 默认是无锁安全。
                closeRadioButton.setChecked(true);
                faceRadioButton.setChecked(false);
                fingerPrintRadioButton.setChecked(false);
                gestureRadioButton.setChecked(false);

                closeLayoutClick.setClickable(false);
                faceLayoutClick.setClickable(true);
                fingerPrintLayoutClick.setClickable(true);
                gestureLayoutClick.setClickable(true);
                break;
            case "-2":
                closeRadioButton.setChecked(false);
                faceRadioButton.setChecked(false);
                fingerPrintRadioButton.setChecked(false);
                gestureRadioButton.setChecked(false);

                closeLayoutClick.setClickable(true);
                faceLayoutClick.setClickable(true);
                fingerPrintLayoutClick.setClickable(true);
                gestureLayoutClick.setClickable(true);
                break;
            case "0":// 刷脸
                closeRadioButton.setChecked(false);
                faceRadioButton.setChecked(true);
                fingerPrintRadioButton.setChecked(false);
                gestureRadioButton.setChecked(false);

                closeLayoutClick.setClickable(true);
                faceLayoutClick.setClickable(false);
                fingerPrintLayoutClick.setClickable(true);
                gestureLayoutClick.setClickable(true);
                break;
            case "1":// 指纹
                closeRadioButton.setChecked(false);
                faceRadioButton.setChecked(false);
                fingerPrintRadioButton.setChecked(true);
                gestureRadioButton.setChecked(false);

                closeLayoutClick.setClickable(true);
                faceLayoutClick.setClickable(true);
                fingerPrintLayoutClick.setClickable(false);
                gestureLayoutClick.setClickable(true);
                break;
            case "3":
                closeRadioButton.setChecked(false);
                faceRadioButton.setChecked(false);
                fingerPrintRadioButton.setChecked(false);
                gestureRadioButton.setChecked(true);

                closeLayoutClick.setClickable(true);
                faceLayoutClick.setClickable(true);
                fingerPrintLayoutClick.setClickable(true);
                gestureLayoutClick.setClickable(false);
                break;
            default:
                closeRadioButton.setChecked(false);
                faceRadioButton.setChecked(false);
                fingerPrintRadioButton.setChecked(false);
                gestureRadioButton.setChecked(false);

                closeLayoutClick.setClickable(true);
                faceLayoutClick.setClickable(true);
                fingerPrintLayoutClick.setClickable(true);
                gestureLayoutClick.setClickable(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Wakes the screen when the QR code flow was entered from the lock screen, so this
        // settings page is visible.
        if (BankCardCommonUtil.isQRCodeFromScreenLock()) {
            KeyguardUtil.awaken(this);
        }
    }

    /**
     * Drops a tap that comes within 300 ms of the previous one; Math.abs keeps a clock moved
     * backwards from giving a negative gap. lastClickTime is updated even for dropped taps.
     * Example: taps at 1000, 1200 and 1400 ms are each 200 ms apart, so only the first gets
     * through.
     */
    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        long elapsedTime = Math.abs(time - lastClickTime);
        lastClickTime = time;
        if (elapsedTime < 300L) {
            LogC.i(TAG, "mine security activity onclick last= " + elapsedTime, false);
            return;
        }
        if (!Util.isNetworkAvailable(this.mContext)) {
            showToast(R.string.huaweipay_network_error);
            return;
        }

        handleVerifyClick(v.getId());
    }

    /**
     * Runs the checks in a fixed order, and each one may stop the click. Missing security info
     * starts a query and remembers the row. The security phone check answers through localHandler,
     * which replays the row via continuePendingAction. jumpToGuideSetPwd stops here when it takes
     * over. Close goes straight to its confirm dialog. With a lock already set, any other row is
     * handled at once; with no lock, the open confirmation comes first.
     */
    private void handleVerifyClick(int clickViewId) {
        if (!this.isSecurityInfoQueried()) {
            LogC.i(TAG, "onCreate hasQuerySecurityInfo is false ", false);
            if (!Util.isNetworkAvailable(this)) {
                LogC.i(TAG, "onCreate isNetworkAvailable is false ", false);
                showToast(R.string.no_network);
                return;
            }
            showProgress(getString(R.string.wallet_main_loading));
            // Stores the row after starting the query; pendingViewId is only replayed from the
            // user info success message.
            queryWalletInfo(mInitParams.getAccountId(), 8576);
            this.pendingViewId = clickViewId;
            return;
        }

        // A false result means the check is still in progress, and its answer comes back as one of
        // the two message ids through localHandler.
        if (!SecureUtil.checkSecurityPhone(this, mInitParams, localHandler,
                R.id.hwaccount_get_userinfo_success, R.id.hwaccount_get_userinfo_fail)) {
            if (!isShowingProgress()) {
                showProgress(getString(R.string.wallet_main_loading));
            }
            // remember the click until the user info result arrives
            this.pendingViewId = clickViewId;
            return;
        }

        if (SecureUtil.jumpToGuideSetPwd(this, mInitParams.getAccountId(), this.mInitParams)) {
            return;
        }

        if (clickViewId == R.id.select_close_layout_click) {
            selectClose();
            return;
        }

        if (!TextUtils.equals(securityLockType, "-1")
                && !TextUtils.equals(securityLockType, "-2")) {
            dispatchSelection(clickViewId);
            return;
        }

        showOpenConfirmDialog(clickViewId);
    }

    /**
     * Maps a tapped row to its action; ids not listed here, such as the close row, are ignored.
     */
    private void dispatchSelection(int clickViewId) {
        if (clickViewId == R.id.select_gesture_layout_click) {
            selectGesture();
        } else if (clickViewId == R.id.select_finger_print_layout_click) {
            selectFingerPrint();
        } else if (clickViewId == R.id.select_face_layout_click) {
            selectFace();
        } else if (clickViewId == R.id.modify_gesture_layout) {
            selectModifyGesture();
        }
    }

    /**
     * Shown only when no lock is set yet. Confirming runs the same dispatch a direct tap would
     * have; cancel only logs.
     */
    private void showOpenConfirmDialog(final int clickViewId) {
        DialogInterface.OnClickListener cancelButtonClickListener = new OnClickListener();
        NfcHianalyticsUtil.reportSafeLockClick(this, "safe_lock_click_open_key");
        (new AlertDialog.Builder(this.getActivity(), 33947691))
                .setTitle(R.string.bankcard_safe_lock_open_title)
                .setMessage(R.string.bankcard_safe_lock_open_tip_new)
                .setPositiveButton(R.string.bankcard_safe_lock_open_btn_new, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dispatchSelection(clickViewId);
                    }
                }).setNegativeButton(android.R.string.cancel, cancelButtonClickListener).create().show();
    }


    /**
     * Confirming close asks for the payment password; selectClose has already set the pending type
     * to "-1", so a successful check clears the lock.
     */
    private void showCloseConfirmDialog() {
        DialogInterface.OnClickListener cancelButtonClickListener = new OnClickListener();
        NfcHianalyticsUtil.reportSafeLockClick(this, "safe_lock_click_close_key");
        (new AlertDialog.Builder(this.getActivity(), 33947691))
                .setTitle(R.string.bankcard_safe_lock_close_title)
                .setMessage(R.string.bankcard_safe_lock_close_tip_new)
                .setPositiveButton(R.string.bankcard_safe_lock_close_btn_new, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verifyPayPassword(false);
                    }
                }).setNegativeButton(android.R.string.cancel, cancelButtonClickListener).create().show();
    }


    /**
     * Pending type "5" makes the password success start GestureVerifyActivity with
     * set_change_pwdcode false.
     */
    private void selectModifyGesture() {
        this.verifyPayPassword(false);
        this.pendingLockType = "5";
    }

    private void selectClose() {
        showCloseConfirmDialog();
        this.pendingLockType = "-1";
    }

    private void selectFace() {
        verifyPayPassword(false);
        this.pendingLockType = "0";
    }

    /**
     * Only fingerprint passes true, which adds the fingerprint tip text to the password prompt.
     */
    private void selectFingerPrint() {
        LogC.i(TAG, "processFingerprintClick", false);
        verifyPayPassword(true);
        this.pendingLockType = "1";
    }

    private void selectGesture() {
        verifyPayPassword(false);
        this.pendingLockType = "3";
    }

    /**
     * Clears any earlier biometric dialog reference and opens the payment password prompt for the
     * current account; the result is handled in onPayPassVerifySuccess.
     */
    private synchronized void verifyPayPassword(boolean forceFingerprint) {
        if (passWdAuthDialog != null) {
            // drop the stale dialog reference
            passWdAuthDialog = null;
        }
        String fingerPrintTip = null;
        if (forceFingerprint) {
            fingerPrintTip = getString(R.string.wallet_setting_huaweipay_finger_open_set_pass_tips_new,
                    "2.6.4");
        }
        showVerifyPayPass(mInitParams.getAccountId(), fingerPrintTip, false);
    }

    /**
     * Called on the main thread by LocalHandler. Success hides the spinner and replays the
     * remembered row. Failure forgets it, so the user must tap again. Other message ids are
     * ignored.
     */
    private void handleHandlerMessage(Message msg) {
        if (msg.what == R.id.hwaccount_get_userinfo_success) {
            this.cancelProgress();
            this.continuePendingAction();
        } else if (msg.what == R.id.hwaccount_get_userinfo_fail) {
            this.cancelProgress();
            LogC.i(TAG, "get userInfo fail.", false);
            this.pendingViewId = -1;
        }
    }

    /**
     * Resets pendingViewId before replaying, so a replay that has to wait again can store the id
     * anew without being overwritten here.
     */
    private void continuePendingAction() {
        int viewId = this.pendingViewId;
        if (viewId > 0) {
            this.pendingViewId = -1;
            handleVerifyClick(viewId);
        }
    }

    /**
     * Keeps exactly one credential in mInitParams: type 1 stores the value as a prefixed
     * fingerPassword and leaves payPassword null, any other type stores payPassword. Then it moves
     * on by pendingLockType: face asks for a certificate, fingerprint chooses between certificate
     * and direct dialog, "3" and "5" open gesture setup, "-1" clears the lock.
     */
    @Override
    public void onPayPassVerifySuccess(String pwd, int passWdType) {
        LogC.i(TAG, "PaymentSettingsActivity onPayPassVerifySuccess passWdType: " + passWdType, false);
        super.onPayPassVerifySuccess(pwd, passWdType);
        mInitParams.fingerPassword = null;
        mInitParams.payPassword = null;
        if (passWdType == 1) { // 如果是指纹
            mInitParams.isV2Finger = false;
            mInitParams.fingerPassword = "finger print=" + pwd;
        } else {
            mInitParams.payPassword = pwd; // 获取用户密码
        }

        switch (pendingLockType) {
            case "0":
                initHccmController();
                break;
            case "1":
                processFingerVerify();
                break;
            case "3":
                startGestureVerify(true);
                break;
            case "5":
                startGestureVerify(false);
                break;
            case "-1":
                clearSafetyLock();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the gesture setup intent with mInitParams encrypted into it; request code 2001 is
     * matched in onActivityResult, where a 3001 result marks the gesture lock as set.
     */
    private void startGestureVerify(boolean isChange) {
        SafeIntent intent = new SafeIntent(new Intent());

        Bundle extras = new Bundle();
        extras.putBoolean("is_set_pwdcode", true);
        extras.putBoolean("set_change_pwdcode", isChange);
        extras.putBoolean("is_gesture_password_path_visible", true);

        intent.putExtras(extras);
        intent.setClass(this, GestureVerifyActivity.class);
        ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
        SafeStartActivityUtil.startActivityForResult(this, intent, 2001);
    }

    /**
     * Sends "-1" with the stored payment password; the presenter does the server call.
     */
    private void clearSafetyLock() {
        setSafetyLock(mInitParams.payPassword, "-1");
    }

    /**
     * Created lazily and reused. Its certificate result comes back through
     * onCertificateReceived.
     */
    private void initHccmController() {
        if (hwUiPayHccmController == null) {
            hwUiPayHccmController = new HwUiPayHccmController(this);
        }
        hwUiPayHccmController.requestCertificate();
    }

    /**
     * Always makes sure the controller exists. Support state 530 goes through a certificate first,
     * and onCertificateReceived then opens the fingerprint dialog. Any other state opens the
     * dialog directly.
     */
    private void processFingerVerify() {
        LogC.i(TAG, "processFinger-------", false);
        if (hwUiPayHccmController == null) {
            LogC.i(TAG, "processFinger hwUiPayHccmController == null-------", false);
            hwUiPayHccmController = new HwUiPayHccmController(this);
        }
        // 手机支持指纹且支持安全认证，走安全认证流程
        if (FingerInfoController.fingerSupportState() == 530) {
            LogC.i(TAG, "processFinger support certificate-------", false);
            hwUiPayHccmController.requestCertificate();
        } else {
            LogC.i(TAG, "processFinger else-------", false);
            openFingerDialog();
        }
    }

    /**
     * Passes 1 for an in-screen fingerprint sensor and -1 otherwise.
     */
    private void openFingerDialog() {
        LogC.i(TAG, "openFingerDialog-------", false);
        if (FingerPrintManager.getInstance().isFingerprintInScreen()) {
            LogC.i(TAG, "openFingerDialog FingerPrintManager.getInstance().isFingerprintInScreen()-------",
                    false);
            showFingerprintAuthDialog(1, null);
        } else {
            LogC.i(TAG, "openFingerDialog else-------", false);
            showFingerprintAuthDialog(-1, null);
        }
    }

    /**
     * Opens a fingerprint-only prompt (type 2, pay password option hidden). Cancelling only hides
     * the spinner. A fingerprint result with support state 530 must bind the fingerprint
     * (biometric type 2) before the lock is saved, and a failed bind shows a toast. Other support
     * states save "1" directly. A non-fingerprint result is only logged.
     */
    private void showFingerprintAuthDialog(int openType, PayHccmResponse response) {
        LogC.i(TAG, "proccessedPasswdAuthDialog", false);
        // 弹框,进行指纹验证,并返回弹框
        String title = getString(com.huawei.base.R.string.hwpay_finger_print_pwd_all);
        String message = getString(R.string.hwpay_open_finger_print_pwd_tips);
        int type = 2;
        passWdAuthDialog = PassWdAuthDialogFragment.newInstance(title, message, type, false);
        passWdAuthDialog.setHideUsePayPasswd();
        passWdAuthDialog.showWithListener(this, mInitParams.getAccountId(),
                new PassWdAuthDialogFragment.PassWdAuthListener() {
                    @Override
                    public void onPassWdDialogNegativeClick() {
                        passWdAuthDialog = null;
                        cancelProgress();
                    }

                    @Override
                    public void onPassWdDialogFinishCallBack(int passWdType, String payPass, String userId) {
                        passWdAuthDialog = null;
                        if (passWdType == 1) { // 如果是指纹
                            if (FingerInfoController.fingerSupportState() == 530) {
                                if (PayHccmRequestManager.getInstance()
                                        .bindBiometricAuth(mInitParams.getAccountId(), 2, false)) {
                                    setSafetyLock(mInitParams.payPassword, "1");
                                } else {
                                    showToast(R.string.wallet_finger_print_set_failed);
                                    LogC.i(TAG, "bind finger id fail", false);
                                }
                            } else {
                                LogC.i(TAG, "It is frint print", false);
                                setSafetyLock(mInitParams.payPassword, "1");
                            }
                        } else {
                            LogC.i(TAG, "It is pay pass", false);
                        }
                    }
                });
    }

    /**
     * Shows a spinner and asks the presenter to set the lock type on the server; the anonymous
     * view gets the answer. An exception from the call is only logged, so the spinner is not
     * dismissed on that path.
     */
    private void setSafetyLock(String currentPassword, final String lockTypeStr) {
        showProgress(getString(R.string.loading));

        ISetSafetyLockView setSafetyLockView = new ISetSafetyLockView() {
            @Override
            public void onSuccess(QrcodeSetSafetyLockResponse response) {
                LogC.i(TAG, "onSetSafetyLockSuccess", false);
                PaymentCodePreferences.getInstance(mContext).setValue("gesture_wrong_count", 0);
                cancelProgress();
                String rasString = response.getSign();
                boolean isSuccess = savePassword(mContext, lockTypeStr, rasString);
                // 存储到tee
                if (isSuccess) {
                    lockTypeUpdated = true;

                    // Tell the TA that the safe lock type changed.
                    WalletTaManager.getInstance(mContext)
                            .verifyOffPayCodeAuthInfo(AccountManager.getInstance().getAccountId(), StringUtil.parseInt(lockTypeStr, -1), "", "");

                    PaymentCodePreferences.getInstance(mContext).setValue("securityLockType", lockTypeStr);

                    // 设置最新的验证时间
                    SafeLockManager.getInstance().setLastVerifyTime(System.currentTimeMillis());
                    updateCheckedState(lockTypeStr);
                    securityLockType = lockTypeStr;
                    updateModifyGestureVisibility();
                    NfcHianalyticsUtil.reportSafeLockResult(mContext, "safe_lock_setting_success_key", lockTypeStr);
                } else {
                    LogC.e(TAG, "savePassword Error", false);
                    NfcHianalyticsUtil.reportSafeLockResult(mContext, "safe_lock_setting_fail_key", lockTypeStr);
                }
            }

            @Override
            public void onError(int errorCode) {
                LogC.e(TAG, "onSetSafetyLockError", false);
                cancelProgress();
                showToast(R.string.network_instability);
                NfcHianalyticsUtil.reportSafeLockResult(mContext, "safe_lock_setting_fail_key", lockTypeStr);
            }
        };

        SetSafetyLockPresenterImpl setSafetyLockPresenterImpl = new SetSafetyLockPresenterImpl(this, setSafetyLockView);

        try {
            setSafetyLockPresenterImpl.setSafetyLock(lockTypeStr, currentPassword, "");
        } catch (Exception e) {
            LogC.e(TAG, "onSetSafetyLockError Exception---------", false);
        }
    }

    /**
     * Returns true without storing when the seed is not supported. Otherwise it decodes the Base64
     * signature and hands it to the TA with the lock type parsed from mSafeType (second parseInt
     * argument 0). Only a TA result of 0 counts as success. A malformed Base64 string throws
     * IllegalArgumentException in the decoder and gives false.
     */
    private boolean savePassword(Context context, String mSafeType, String response) {
        LogC.i(TAG, "savePassword----------------", false);
        if (!LocalOfflinePayCodeManager.getInstance(this).isSupportSeed()) {
            return true;
        }
        try {
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();

            byte[] rasString = Base64.decode(response, Base64.NO_WRAP);
            long result = WalletTaManager.getInstance(context).setOffPayCodeAuthInfo(userId, 4, StringUtil.parseInt(mSafeType, 0), "", rasString);
            LogC.i(TAG, "result ===========" + result, false);
            if (0 == result) { // 设置成功
                return true;
            }
        } catch (IllegalArgumentException e) {
            LogC.i(TAG, "savePassword IllegalArgumentException", false);
            return false;
        }
        return false;
    }

    @Override
    public Handler getHandler() {
        return localHandler;
    }

    /**
     * HccmRequest Certificate Success.
     */
    @Override
    public void onCertificateReceived(int biometricType, PayHccmResponse response) {
        LogC.i(TAG, "hccmRequestCertificateSuccess", false);
        switch (this.pendingLockType) {
            case "0":
                showFaceAuthDialog(4);
                break;
            case "1":
                openFingerDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        setResultForPayment();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        setResultForPayment();
        super.onBackPressed();
    }

    /**
     * Sets a result only when opened from payment: 3003 if the lock type changed this session,
     * 3004 if not. The back and home handlers call it before super so the result is in place
     * before the activity finishes.
     */
    private void setResultForPayment() {
        LogC.i(TAG, "jumpToPayment is " + this.jumpToPayment + " and isUpdateLockType is " + this.lockTypeUpdated, false);

        if (this.jumpToPayment) {
            if (this.lockTypeUpdated) {
                setResult(3003);
            } else {
                setResult(3004);
            }
        }
    }

    /**
     * Only type 4 tries to bind the face (biometric type 4); any other type leaves result false
     * and takes the failure path. Success saves lock type "0". Failure posts message 1017 to
     * localHandler and logs.
     */
    private void showFaceAuthDialog(final int type) {
        // 弹框,进行刷脸验证,并返回弹框
        String title = getString(com.huawei.base.R.string.hwpay_finger_print_pwd_all);
        String message = getString(R.string.hwpay_open_finger_print_pwd_tips);
        passWdAuthDialog = PassWdAuthDialogFragment.newInstance(title, message, type, false);
        passWdAuthDialog.setHideUsePayPasswd();
        passWdAuthDialog.showWithListener(this, mInitParams.getAccountId(),
                new PassWdAuthDialogFragment.PassWdAuthListener() {
                    @Override
                    public void onPassWdDialogNegativeClick() {
                        passWdAuthDialog = null;
                        cancelProgress();
                        LogC.i(TAG, "face auth cancel", false);
                    }

                    @Override
                    public void onPassWdDialogFinishCallBack(int passWdType, String payPass, String userId) {
                        LogC.i(TAG, "onPassWdDialogFinishCallBack", false);
                        passWdAuthDialog = null;
                        boolean result = false;
                        if (type == 4) {
                            LogC.i(TAG, "start bind face id", false);
                            result = PayHccmRequestManager.getInstance()
                                    .bindBiometricAuth(mInitParams.getAccountId(), 4, false);
                        }
                        if (result) { // 鉴权成功
                            setSafetyLock(mInitParams.payPassword, "0");
                        } else {
                            localHandler.sendMessage(Message.obtain(localHandler, 1017));
                            LogC.i(TAG, "face auth fail", false);
                        }
                    }
                });
    }

    /**
     * Runs after the onCreate query; the cached info now makes isSecurityInfoQueried true, so the
     * saved state can load and the views can bind.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        cancelProgress();
        LogC.i(TAG, "onWalletInfoQuerySuccess", false);
        loadSafeLockState();
    }

    @Override
    public void onWalletInfoQueryFail(String error) {
        super.onWalletInfoQueryFail(error);
        cancelProgress();
        LogC.i(TAG, "onWalletInfoQueryFail", false);
        checkServiceOverLoad(error, getResources().getString(R.string.unobtain_safeinfo));
    }

    @Override
    public void showProgress20() {
        showProgress(getString(R.string.wallet_main_loading));
    }

    @Override
    public void dismissProgress() {
        cancelProgress();
    }

    @Override
    public void showErrorRes(int stringRes) {
        showToast(stringRes);
    }

    /**
     * Only request 2001 with result 3001 counts as a new gesture. It updates the field before
     * refreshing the visibility, so the modify-gesture row appears. Other results leave the UI as
     * is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2001 == requestCode && 3001 == resultCode) {
            lockTypeUpdated = true;
            securityLockType = "3";
            updateCheckedState(securityLockType);
            updateModifyGestureVisibility();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Static with a weak reference so a queued message does not keep a closed activity reachable;
     * messages that come after it is collected are logged and dropped.
     */
    static class LocalHandler extends Handler {
        private WeakReference<SafeLockSettingActivity> activityRef;

        public LocalHandler(SafeLockSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SafeLockSettingActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }
            activity.handleHandlerMessage(msg);
        }
    }

    /**
     * Shared cancel handler for both confirm dialogs; it only logs, and AlertDialog closes itself
     * after a button click.
     */
    static class OnClickListener implements DialogInterface.OnClickListener {
        private OnClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i(TAG, "onCreate showOpenVerifyConfirmDialog NegativeButton onClick", false);
        }
    }
}
