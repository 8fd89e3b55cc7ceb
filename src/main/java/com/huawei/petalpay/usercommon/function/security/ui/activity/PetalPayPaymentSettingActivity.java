/*
 * Drives a payment-verification settings screen where the user picks password-only, fingerprint or
 * face as the way to confirm payments. Rows start hidden or greyed, and are filled in once the
 * security-info query returns through queryInfoSuccess or queryInfoFail. A row click passes a 300
 * ms debounce and a network check, then an agreement check for biometrics, then login or
 * payment-password verification, which yields a temporary token. For biometrics the flow may then
 * query a device certificate before showing the collect screen, and finally calls the presenter to
 * open or close biometrics. Success of that call re-queries security info and redraws the rows.
 * The fields mViewId, transType, tempToken and the click flags carry state between these
 * asynchronous callbacks, so they must be set before the step that later reads them.
 */
package com.huawei.petalpay.usercommon.function.security.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.agreement.AgreementCallback;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.KeyguardUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.ApplyHccmCertPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.FaceCheckPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.PaymentSettingPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.QuerySecurityInfoPresenter;
import com.huawei.petalpay.usercommon.function.security.ui.dialog.FaceRecordTipDialog;
import com.huawei.petalpay.usercommon.function.security.ui.dialog.FingerPrintRecordTipDialog;
import com.huawei.petalpay.usercommon.function.security.ui.inter.ApplyHccmIView;
import com.huawei.petalpay.usercommon.function.security.ui.inter.FaceCheckIView;
import com.huawei.petalpay.usercommon.function.security.ui.inter.PaymentSettingIView;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;
import com.huawei.petalpay.usercommon.walletapi.util.ActivityUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Acts as the view for several presenters and as the callback target for agreement, permission,
 * verification and dialog results, so most entry points arrive from outside as callbacks rather
 * than from its own calls.
 */
public class PetalPayPaymentSettingActivity extends BaseMvpActivity
        implements QuerySecurityInfoCallBack, PaymentSettingIView, FaceCheckIView, ApplyHccmIView,
        View.OnClickListener, PetalPayPermissionsManager.PetalPermissionsResultsCallback, AgreementCallback {
    private static final String TAG = "PetalPayPaymentSettingActivity";

    /**
     * Request code for the login screen, checked in onActivityResult; it shares the value 100 with
     * DIALOG_LOGIN, but the two are compared in separate places and never against each other.
     */
    private static final int LOGIN_REQUEST_CODE = 100;

    /**
     * Result code the login screen must return for onActivityResult to treat the login as
     * successful; any other code clears the pending click.
     */
    private static final int RESULT_CODE_LOGIN_SUCCESS = 5;

    /**
     * Key passed with the properties file name when opening the agreement page, so the page URL is
     * looked up by this name.
     */
    private static final String URL_BIOMETRIC_PROTOCOLS = "URL_BIOMETRIC_PROTOCOLS";

    private static final int DIALOG_LOGIN = 100;

    private PaymentSettingPresenter paymentSettingPresenter;

    private ApplyHccmCertPresenter applyHccmCertPresenter;

    private FaceCheckPresenter faceCheckPresenter;

    private QuerySecurityInfoPresenter querySecurityInfoPresenter;

    /**
     * Time of the last accepted or rejected tap, in milliseconds, used by onClick's debounce.
     */
    private long lastClickTime = 0L;

    /**
     * Id of the row click waiting to be replayed after a security-info query or a login; -1 means
     * none, and responseOnclick replays only values above 0.
     */
    private int mViewId = -1;

    /**
     * Set once a face click has gone on to verification, so that a later certificate success opens
     * the face collect screen.
     */
    private boolean isClickFace = false;

    private boolean isClickFinger = false;

    /**
     * Temporary token from password verification or login, sent with the open and close biometric
     * requests.
     */
    private String tempToken;

    /**
     * Set when a close request starts; setPasswordView consumes it to abandon the certificate once
     * the screen shows password-only.
     */
    private boolean isCurrentDeleteCertifacate = false;

    /**
     * Holds "CLOSE", "FACE" or "FP" for the flow in progress; it is read after verification to
     * pick the next step and is also sent to the login screen.
     */
    private String transType;

    private HwCheckBox passwordCheckBox;

    private HwCheckBox fingerPrintCheckBox;

    private HwCheckBox faceCheckBox;

    private View mViewLineFingerprint;

    private LinearLayout passwordLayout;

    private FrameLayout passLayout;

    private LinearLayout fingerLayout;

    private FrameLayout fingerClickLayout;

    private LinearLayout faceLayout;

    private FrameLayout faceClickLayout;

    private HwTextView mHwBiometricTextView;

    /**
     * Package at the base of the task, captured in getSpannableString and read later when the link
     * span is drawn.
     */
    private String packetName;

    private AgreementManager mAgreementManager;

    /**
     * change theme，customize checkbox
     */
    private void setBlueCheckBox() {
        if (passwordCheckBox != null) {
            passwordCheckBox
                    .setButtonDrawable(getResources().getDrawable(R.drawable.hwradiobutton_selector_emui));
        }
        if (fingerPrintCheckBox != null) {
            fingerPrintCheckBox
                    .setButtonDrawable(getResources().getDrawable(R.drawable.hwradiobutton_selector_emui));
        }
        if (faceCheckBox != null) {
            faceCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.hwradiobutton_selector_emui));
        }

        // modify the left margin of the container
        View view = findViewById(R.id.payment_activity_setting_parent_layout);
        if (view != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_12));
            params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_12));
            view.setLayoutParams(params);
        }
    }

    /**
     * Rejects device ids that are empty or built from a single repeated character; only an id with
     * at least two differing adjacent characters passes.
     */
    private boolean checkImeiOk() {
        String deviceID = PetalPayPhoneDeviceUtil.getDeviceIDNew(this);
        if (TextUtils.isEmpty(deviceID)) {
            LogPetalPay.error(TAG, "deviceId is empty", false);
            return false;
        }

        // Compares each character with the next one. For "AAAB" the pair at index 2 differs, so
        // the result is true. For "AAAA", or for a one-character id where the loop never runs, the
        // result is false.
        for (int i = 0; i < deviceID.length() - 1; i++) {
            if (deviceID.charAt(i) != deviceID.charAt(i + 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Choosing the password row means turning biometrics off, so the flow is marked CLOSE before
     * the password is verified.
     */
    private void processPasswordClick(int viewId) {
        LogPetalPay.info(TAG, "processPasswordClick ");
        DevOpsBiUtil.reportStart("Wallet_PetalPay_021", "Wallet_PetalPay_021001");
        transType = "CLOSE";
        proccessedInputPayPass(viewId);
    }

    private void processFaceClick(int viewId) {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_020", "Wallet_PetalPay_020001");

        // Nothing happens on devices without face support or when no payment password is set;
        // setFaceView greys the row in that second case.
        if (FaceManagerWrapper.isSupportFace(this) && hasSetPayPassword()) {

            int[] faceIds = FaceManagerWrapper.getEnrolledFaceIDs(mContext);

            // With no enrolled face, a tip dialog is shown instead of going on to verification.
            if (null == faceIds || faceIds.length <= 0) {
                FaceRecordTipDialog tipDialog = new FaceRecordTipDialog(this);
                tipDialog.showTipDialog();
            } else {
                LogPetalPay.info(TAG, "processFaceClick ");
                transType = "FACE";
                proccessedInputPayPass(viewId);
                // Read later by hccmRequestCertificateSuccess to choose the face collect screen.
                isClickFace = true;
            }
        }
    }

    /**
     * Reads the cached security info twice; it is false while no query has stored it yet.
     */
    private boolean hasSetPayPassword() {
        return PetalPayAccountManager.getInstance(mContext).getSecurityInfo() != null
                && PetalPayAccountManager.getInstance(mContext).getSecurityInfo().isTransPwdFlag();
    }

    private void processFingerprintClick(int viewId) {
        LogPetalPay.info(TAG, "processFingerprintClick ");
        DevOpsBiUtil.reportStart("Wallet_PetalPay_020", "Wallet_PetalPay_020001");

        if (hasSetPayPassword()) {
            // A device id that fails checkImeiOk ends the fingerprint flow silently, without any
            // dialog.
            if (!checkImeiOk()) {
                return;
            }
            // With no enrolled fingerprint, a tip dialog is shown instead of verification.
            if (FingerPrintManagerWrapper.isHasFingerPrint()) {
                LogPetalPay.info(TAG,
                        "processFingerprintClick "
                        + "FingerPrintManagerWrapper.getInstance().isHasFingerPrint() ");
                isClickFinger = true;
                transType = "FP";
                proccessedInputPayPass(viewId);
            } else {
                FingerPrintRecordTipDialog tipDialog = new FingerPrintRecordTipDialog(this);
                tipDialog.showTipDialog();
            }
        } else {
            LogPetalPay.info(TAG, " processFingerprintClick : USER HAS NOT SET PAY PASSWORD ! ", false);
        }
    }

    /**
     * Posted to the UI thread because it is called from presenter callbacks that may arrive on
     * other threads.
     */
    private void querySecurityInfo() {
        runOnUiThread(() -> {
            // Clears any pending click so that the following queryInfoSuccess does not replay it
            // after an open or close.
            this.mViewId = -1;
            this.showProgress(R.string.petalpay_bill_details_loading);
            WalletInfoUtil.sysWalletInfo(null, 0, 0);
            querySecurityInfoPresenter.querySecurityInfo(PetalPayPaymentSettingActivity.this);
        });

    }

    /**
     * Returns true only when the login screen was actually launched; the caller then waits for
     * onActivityResult instead of showing the verify screen.
     */
    private boolean showLoginDialog(int viewID) {
        boolean isLogin = false;

        PetalPayAccountManager manager = PetalPayAccountManager.getInstance(mContext);
        // Login is needed when either the access token or the refresh token is empty.
        if (TextUtils.isEmpty(manager.getPetalPayAccountAT()) || (TextUtils.isEmpty(manager.getRefreshAccessToken()))) {
            isLogin = true;
            // The clicked row is remembered so that onActivityResult can replay it when login
            // returns no token.
            this.mViewId = viewID;
            try {
                SafeIntent intents = new SafeIntent(new Intent());
                intents.setClassName(this, "com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity");
                intents.setPackage(getPackageName());
                intents.putExtra("isNeedTempToken", true);
                intents.putExtra("flag_trans_type", transType);
                intents.putExtra("entranceTypeKey", "login");

                SafeStartActivityUtil.startActivityForResult(this, intents, LOGIN_REQUEST_CODE);
            } catch (IllegalArgumentException exception) {
                // If the launch throws, the result is false, so proccessedInputPayPass falls
                // through to the payment-password verify screen.
                isLogin = false;
                LogPetalPay.error(TAG, "showLoginDialog -> IllegalArgumentException", false);
            }
        }
        LogPetalPay.info(TAG, "showLoginDialog isLogin is " + isLogin);
        return isLogin;
    }

    @Override
    public int getLayoutId() {
        // Elder mode swaps in a separate layout, which must contain the same view ids because
        // initViews looks them up without checking for null.
        int layoutId = R.layout.activity_petalpay_payment_settings_layout;
        /*
         * adapt the layout to elder mode
         */
        if (UITool.isElderMode()) {
            layoutId = R.layout.activity_petalpay_payment_settings_layout_elder;
        }
        return layoutId;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        // Only paymentSettingPresenter goes through addToPresenters; the other three are built
        // with this activity passed in.
        paymentSettingPresenter = new PaymentSettingPresenter();
        applyHccmCertPresenter = new ApplyHccmCertPresenter(this);
        faceCheckPresenter = new FaceCheckPresenter(this);
        querySecurityInfoPresenter = new QuerySecurityInfoPresenter(this);

        addToPresenters(paymentSettingPresenter);
        mAgreementManager = AgreementManager.getInstance();
    }

    @Override
    public void init() {
        // Runs before the views and the data query, so any certificate check happens before the
        // first security-info request.
        VerifyTypeCheckManager.checkDeleteCertificate(mContext);
        initViews();
        initData();
        KeyguardUtil.awaken(this);
    }

    private void judgeHasKey() {
        LogPetalPay.info(TAG, "judgeHasKey ");
        // show finger.
        if (FingerPrintManagerWrapper.isSupportPayByFingerPrint()) {
            fingerLayout.setVisibility(View.VISIBLE);
            mViewLineFingerprint.setVisibility(View.VISIBLE);
            boolean fingerprintEnabled = VerifyTypeCheckManager.canPayByFingerPrint(mContext);
            fingerPrintCheckBox.setChecked(fingerprintEnabled);
            if (fingerprintEnabled) {
                LogPetalPay.info(TAG, "judgeHasKey fingerprintEnabled");
                // An enabled option is made non-clickable, so tapping the row that is already
                // selected cannot start a flow again.
                fingerClickLayout.setClickable(false);
            } else {
                fingerClickLayout.setClickable(true);
            }

        } else {
            LogPetalPay.info(TAG,
                    "Hidden finger layout, isAttestationPublickKey or hasEffectNewFingerInServer is false.",
                    false);
            fingerLayout.setVisibility(View.GONE);
            mViewLineFingerprint.setVisibility(View.GONE);
        }
    }

    private void setFaceView() {
        LogPetalPay.info(TAG, "setFaceView ");

        // The face row depends on both face support and a payment password: without support it is
        // hidden, and without a password it is shown disabled and greyed.
        if (faceCheckPresenter != null && FaceManagerWrapper.isSupportFace(this)) {
            faceLayout.setVisibility(View.VISIBLE);

            if (hasSetPayPassword()) {
                boolean faceEnabled = VerifyTypeCheckManager.canPayByFace();
                faceCheckBox.setChecked(faceEnabled);

                // As with fingerprint, the row for the active option stops taking clicks.
                if (faceEnabled) {
                    faceClickLayout.setClickable(false);
                } else {
                    faceClickLayout.setClickable(true);
                }
                faceLayout.setEnabled(true);
                textToBefore(R.id.payment_activity_face_title);
                textToBefore(R.id.payment_activity_face_title_hint);
            } else {
                faceLayout.setEnabled(false);
                textToGrey(R.id.payment_activity_face_title);
                textToGrey(R.id.payment_activity_face_title_hint);
            }

        } else {
            faceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws all three rows from the cached security info and the current biometric state.
     */
    private void refreshSelectVerifyMethod() {
        setPasswordView();
        setFingerView();
        setFaceView();
    }

    private void setFingerView() {
        LogPetalPay.info(TAG, "setFingerView ");
        // The work is posted to the main looper, so the fingerprint row updates after the current
        // message ends, later than the password and face rows in refreshSelectVerifyMethod.
        Handler handler = new Handler(getMainLooper());
        handler.post(() -> {
            LogPetalPay.info(TAG, "setFingerView run");
            if (FingerPrintManagerWrapper.isSupportFingerPrint()) {
                LogPetalPay.info(TAG,
                        "setFingerView run accountInfo != null && "
                                + "FingerPrintManagerWrapper.isSupportFingerPrint()");
                judgeHasKey();
            } else {
                mViewLineFingerprint.setVisibility(View.GONE);
                fingerLayout.setVisibility(View.GONE);
            }

            // Enabled state and colour depend only on the password flag, even when the row itself
            // was hidden above.
            if (!hasSetPayPassword()) {
                LogPetalPay.info(TAG,
                        " setFingerView !hasSetPayPassword() : USER DOES NOT HAVE PAY PASSWORD ! ");
                fingerLayout.setEnabled(false);
                textToGrey(R.id.payment_activity_finger_print_title);
                textToGrey(R.id.payment_activity_finger_print_title_hint);
            } else {
                fingerLayout.setEnabled(true);
                textToBefore(R.id.payment_activity_finger_print_title);
                textToBefore(R.id.payment_activity_finger_print_title_hint);
            }
        });
    }

    /**
     * Makes the password radio act as the "no biometrics" choice, exclusive of the other two rows.
     */
    private void setPasswordView() {
        LogPetalPay.info(TAG, "setPasswordView");

        boolean payPassword = hasSetPayPassword();
        boolean isOpenFinger = VerifyTypeCheckManager.canPayByFingerPrint(mContext);
        boolean isOpenFace = VerifyTypeCheckManager.canPayByFace();

        // Password-only is shown as selected only when a password exists and neither fingerprint
        // nor face payment is enabled.
        if (payPassword && !isOpenFinger && !isOpenFace) {
            // The first redraw after a close reaches password-only here and abandons the
            // certificate, then clears the flag so this happens once per close.
            if (isCurrentDeleteCertifacate) {
                isCurrentDeleteCertifacate = false;
                VerifyTypeCheckManager.abandonCertificate();
            }
            passwordCheckBox.setChecked(true);
            passLayout.setClickable(false);

        } else {
            passwordCheckBox.setChecked(false);
            passLayout.setClickable(true);
        }
    }

    /**
     * Sets up a neutral start state in which nothing is selected, the biometric rows are hidden
     * and greyed, and only the click frames take taps; the query callbacks fill in the real state.
     */
    private void initViews() {
        mViewLineFingerprint = findViewById(R.id.view_line_fingerprint);
        passwordCheckBox = (HwCheckBox) findViewById(R.id.password_radio_button);
        // Radios never take clicks themselves; selection is driven through the surrounding frame
        // layouts.
        passwordCheckBox.setChecked(false);
        passwordCheckBox.setClickable(false);
        passwordLayout = (LinearLayout) findViewById(R.id.payment_activity_pay_password_layout);
        passwordLayout.setEnabled(false);
        passLayout = (FrameLayout) findViewById(R.id.payment_activity_password_layout_click);
        passLayout.setOnClickListener(this);

        fingerPrintCheckBox = (HwCheckBox) findViewById(R.id.finger_print_radio_button);
        fingerPrintCheckBox.setClickable(false);
        fingerLayout = (LinearLayout) findViewById(R.id.payment_activity_finger_print_layout);
        fingerLayout.setEnabled(false);
        textToGrey(R.id.payment_activity_finger_print_title);
        textToGrey(R.id.payment_activity_finger_print_title_hint);
        fingerLayout.setVisibility(View.GONE);
        mViewLineFingerprint.setVisibility(View.GONE);
        fingerClickLayout = (FrameLayout) findViewById(R.id.payment_activity_finger_print_layout_click);
        fingerClickLayout.setOnClickListener(this);

        faceCheckBox = (HwCheckBox) findViewById(R.id.face_radio_button);
        faceCheckBox.setClickable(false);
        faceLayout = (LinearLayout) findViewById(R.id.payment_activity_face_layout);
        faceLayout.setEnabled(false);
        textToGrey(R.id.payment_activity_face_title);
        textToGrey(R.id.payment_activity_face_title_hint);
        faceLayout.setVisibility(View.GONE);
        faceClickLayout = (FrameLayout) findViewById(R.id.payment_activity_face_layout_click);
        faceClickLayout.setOnClickListener(this);
        initAgreementView();
        this.showHead(R.string.petalpay_common_setting_verify_title);

        boolean darkTheme = ThemeUtil.isDarkTheme(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.normal_view);
        if (darkTheme) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.black_color));
        }

        UIUtil.adapterViewPadding(scrollView, 0, 0, 0, 0);
        // Each checkbox is announced to accessibility services as a radio button, matching the
        // single-choice behaviour of the rows.
        passwordCheckBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(RadioButton.class.getName());
            }
        });

        fingerPrintCheckBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(RadioButton.class.getName());
            }
        });

        faceCheckBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(RadioButton.class.getName());
            }
        });

        // When the screen was launched from the system settings app, the radios and margins get
        // the settings style.
        if (TextUtils.equals("com.android.settings", ActivityUtil.getBaseStackPackageName(this))) {
            setBlueCheckBox();
        }
    }

    private void initData() {
        // Without a network, only a toast is shown and the rows keep their initial hidden or
        // greyed state.
        if (NetworkUtil.isNetworkConnected(this)) {
            this.showProgress(this.getString(R.string.petalpay_bill_details_loading));
            querySecurityInfoPresenter.querySecurityInfo(this);
            faceCheckPresenter.getFacePaymentVersion(this);

            // query signed
            mAgreementManager.queryAgreement(10000037);
        } else {
            showSafeToast(ResourceUtil.getString("no_network"));
        }
    }

    private void onClickFaceRecognition(int viewId) {
        // When the camera-permission check is true, permission is requested and the face flow
        // stops here; the empty permission callbacks below do not resume it.
        boolean isPerFacePay = FaceManagerWrapper.checkCameraPermissionPreFacePay(mContext);
        LogPetalPay.info(TAG, "isPerFacePay=" + isPerFacePay);
        if (isPerFacePay) {
            LogPetalPay.info(TAG, " permissionCheck READ_PHONE_STATE go to get permission", false);
            PetalPayPermissionsManager.getInstance().newRequestPermissions(
                    this, this, "android.permission.CAMERA");
        } else {
            processFaceClick(viewId);
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce: taps within 300 ms of the previous one are dropped. The time is stored even
        // for dropped taps, so taps at 1000, 1200 and 1400 ms all see a 200 ms gap, and only the
        // first one passes.
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - lastClickTime);

        lastClickTime = currentTime;
        if (diff < 300) {
            LogPetalPay.info(TAG, "mine security activity onclick last= " + diff, false);
            return;
        }

        // With no network, an error dialog is shown and no click handling runs.
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            SecureKeyboardUtil.showOpenDialog(mContext, ResourceUtil.getStringId(mContext,
                    "huaweipay_network_error"));
        } else {
            int viewId = v.getId();
            doClick(viewId);
        }
    }

    /**
     * Shared by real taps, responseOnclick and the login-result replay; it resets both click flags
     * and records the row id before dispatching.
     */
    private void doClick(int viewId) {
        isClickFinger = false;
        isClickFace = false;
        this.mViewId = viewId;

        // With no cached security info, or no payment password flag, the data is queried again;
        // queryInfoSuccess then replays the click through responseOnclick.
        if (!this.hasQuerySecurityInfo()) {
            this.initData();
            return;
        }
        // Password goes straight to verification. Both biometric rows first check the agreement,
        // which calls back either normalNext or showLicense.
        if (viewId == R.id.payment_activity_password_layout_click) {
            processPasswordClick(viewId);
        } else if (viewId == R.id.payment_activity_finger_print_layout_click
                || viewId == R.id.payment_activity_face_layout_click) {
            // check signed
            mAgreementManager.queryAgreement(10000037, this);
        }
    }

    /**
     * Returns the same value as hasSetPayPassword: false when no info is cached, otherwise the
     * payment password flag.
     */
    private boolean hasQuerySecurityInfo() {
        LogPetalPay.info(TAG, "hasQuerySecurityInfo");
        PetalPaySecurityInfo securityInfo = PetalPayAccountManager.getInstance(mContext).getSecurityInfo();
        if (securityInfo == null) {
            LogPetalPay.error(TAG, "has not query security info", false);
            return false;
        }
        return securityInfo.isTransPwdFlag();
    }

    /**
     * Either the login screen or the payment-password verify screen is opened, never both.
     */
    private synchronized void proccessedInputPayPass(int viewId) {
        boolean loginStatus = showLoginDialog(viewId);
        if (!loginStatus) {
            showVerifyActivity(true, true, transType, "action_verify");
        }
    }

    private void processFinger() {
        LogPetalPay.info(TAG, "processFinger ");
        // The state 530 takes the certificate path; if certificates are not supported there,
        // nothing else happens. Any other state skips straight to the fingerprint collect screen.
        if (VerifyTypeCheckManager.fingerSupportState(mContext) == 530) {
            LogPetalPay.info(TAG, "processFinger support certificate");
            if (applyHccmCertPresenter.isSupportPayCertificate()) {
                this.showProgress(this.getString(R.string.petalpay_bill_details_loading));
                applyHccmCertPresenter.queryCertificate(this, "", HwAccountManagerWrapper.getAccountId());
            }
        } else {
            LogPetalPay.info(TAG, "processFinger RSA ");
            showFingerDialog();
        }
    }

    /**
     * Face has only the certificate path, so without certificate support the flow stops after
     * verification.
     */
    private void processFace() {
        LogPetalPay.info(TAG, "processFace support certificate");
        if (applyHccmCertPresenter.isSupportPayCertificate()) {
            this.showProgress(this.getString(R.string.petalpay_bill_details_loading));
            applyHccmCertPresenter.queryCertificate(this, "", HwAccountManagerWrapper.getAccountId());
        }
    }

    /**
     * The verifyType passed in is "1" for face and "0" for fingerprint, as chosen in
     * collectOrVerifySuccess; the call needs tempToken to be set already.
     */
    private void startSetting(String verifyType, String result) {
        LogPetalPay.info(TAG, "startSetting");
        this.showProgress(this.getString(R.string.petalpay_bill_details_loading));
        paymentSettingPresenter.openBiometric(verifyType, result, tempToken);
    }

    /**
     * Opens the collect screen without a password step; its result comes back to
     * collectOrVerifySuccess as action_set_finger.
     */
    private void showFingerDialog() {
        LogPetalPay.info(TAG, "showFingerDialog");
        showVerifyActivity(false, false, "", "action_set_finger");
    }

    private void showFaceDialog() {
        LogPetalPay.info(TAG, "showFaceDialog");
        showVerifyActivity(false, false, "", "action_set_face");
    }

    /**
     * Uses the token stored by onPayPassVerifySuccess; the result arrives in biometricCloseSuccess
     * or biometricCloseFail.
     */
    private void startClose() {
        LogPetalPay.info(TAG, "startClose");
        this.showProgress(this.getString(R.string.petalpay_bill_details_loading));

        paymentSettingPresenter.closeBiometrics(tempToken);
    }

    /**
     * Redraws only the face row, since the face payment version answer affects only that row.
     */
    @Override
    public void queryDicSuccess() {
        LogPetalPay.info(TAG, "queryDicSuccess ");
        runOnUiThread(() -> {
            setFaceView();
        });
    }

    /**
     * The permission result callbacks are left empty, so a granted camera permission takes effect
     * on the next face-row click.
     */
    @Override
    public void onRequestPermissionsSucess() {
    }

    @Override
    public void onRequestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
    }

    /**
     * Runs the collect screen for whichever biometric was clicked, but only for types 11111 and
     * 11112; each flag is cleared as it is consumed, so one success opens at most one screen.
     */
    @Override
    public void hccmRequestCertificateSuccess(int type) {
        LogPetalPay.info(TAG, "hccmRequestCertificateSuccess");
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_020004");
        runOnUiThread(() -> {
            cancelProgress();

            // continue with the biometric setup that was clicked
            if (type == 11111 || type == 11112) {
                if (isClickFace) {
                    isClickFace = false;
                    showFaceDialog();
                } else if (isClickFinger) {
                    isClickFinger = false;
                    showFingerDialog();
                }
            }
        });
    }

    @Override
    public void hccmRequestCertificateFail(int errorCode) {
        String errMsg = "fail";
        if (errorCode == 1018) {
            errMsg = "device cert over five";
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_020", "Wallet_PetalPay_020004", errorCode + "", errMsg);
        runOnUiThread(() -> {
            this.cancelProgress();
            String errorMsg = "";
            // Codes -14 and -13 show a toast and return before the switch.
            if (errorCode == -14) {
                int id = ResourceUtil.getStringId(mContext, "hwpay_update_hms_version");
                showToast(id);
                return;
            } else if (errorCode == -13) {
                showToast(R.string.petalpay_apply_certificate_failed_for_old_ca);
                return;
            }

            // Codes -19 and 1018 end up in an open dialog with the message set here. Codes 1016,
            // 1017, 1019 and 1020 show only a toast, and any other code only dismisses the
            // progress.
            switch (errorCode) {
                case -19: {
                    errorMsg = getString(R.string.petalpay_apply_certificate_failed_for_system_time);
                }
                break;
                case 1016:
                case 1017:
                    showToast(R.string.petalpay_apply_certificate_failed);
                    return;

                // The message resource takes the number 5 as a format argument.
                case 1018:
                    errorMsg = getString(ResourceUtil.getStringId(mContext, "usercenter_hums_apply_fail_new"),
                            5);

                    break;
                case 1019:
                    showToast(R.string.petalpay_apply_secret_key_failed);
                    return;
                case 1020: {
                    int id = ResourceUtil.getStringId(mContext, "returnCode911003des");
                    showToast(id);
                    return;
                }
                default:
                    return;
            }
            SecureKeyboardUtil.showOpenDialog(this, errorMsg);
        });
    }

    @Override
    public void hccmneedRegister() {
    }

    /**
     * A true flag only redraws the rows; a false one leaves them unchanged.
     */
    @Override
    public void forgetPassClickResult(boolean flag) {
        LogPetalPay.info(TAG, "forgetPassClickResult");
        if (flag) {
            refreshSelectVerifyMethod();
        }
    }

    /**
     * Success reloads security info, and queryInfoSuccess then redraws the rows from the new
     * state.
     */
    @Override
    public void biometricOpenSuccess() {
        LogPetalPay.info(TAG, "biometricOpenSuccess ");
        querySecurityInfo();
    }

    @Override
    public void biometricOpenFail(String code, String msg) {
        LogPetalPay.info(TAG, "biometricOpenFail errorCode is " + code);
        extractErrorResult(code, msg);
    }

    /**
     * Shared failure handler for open and close; it is used by both, although its log text says
     * close.
     */
    private void extractErrorResult(String code, String msg) {
        LogPetalPay.info(TAG, "biometricCloseFail errorCode is " + code);
        runOnUiThread(() -> {
            cancelProgress();

            // A toast is shown only if reLoginVerify did not handle the code.
            if (!VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, code)) {
                showToast(msg);
            }

            // Code CST340006 also shows dialog 340000, whose positive button opens a fresh copy of
            // this screen.
            if ("CST340006".equals(code)) {
                showDialogTip(340000, "", msg,
                        getResources().getString(R.string.petalpay_dialog_go_replace),
                        getResources().getString(R.string.cancel), false);
            }
        });
    }

    @Override
    public void biometricCloseSuccess() {
        LogPetalPay.info(TAG, "biometricCloseSuccess ");
        querySecurityInfo();
    }

    @Override
    public void biometricCloseFail(String code, String msg) {
        LogPetalPay.info(TAG, "biometricCloseFail errorCode is " + code);
        extractErrorResult(code, msg);
    }

    @Override
    public void biometricCertBindFail(String msg) {
        LogPetalPay.error(TAG, "biometricCertBindFail ");
        // The certificate is abandoned right away on the calling thread; only the UI work is
        // posted.
        VerifyTypeCheckManager.abandonCertificate();
        runOnUiThread(() -> {
            this.cancelProgress();
            showToast(msg);
        });
    }

    /**
     * The action type tells the two results apart. Collect results go to startSetting with the
     * collected content, and anything else is a password result whose content is the temporary
     * token.
     */
    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyPassEvent) {
        runOnUiThread(() -> {
            String actionType = verifyPassEvent.getActionType();
            if (TextUtils.equals(actionType, "action_set_face")) {
                cancelVerify();
                startSetting("1", verifyPassEvent.getContent());
            } else if (TextUtils.equals(actionType, "action_set_finger")) {
                cancelVerify();
                startSetting("0", verifyPassEvent.getContent());
            } else {
                onPayPassVerifySuccess(verifyPassEvent.getContent(), verifyPassEvent.getVerifyType());
            }
        });
    }

    /**
     * Stores the token, then branches on transType. CLOSE starts closing at once, FP goes to
     * processFinger and FACE goes to processFace.
     */
    private void onPayPassVerifySuccess(String tempToken, int verifyType) {
        LogPetalPay.info(TAG, "onPayPassVerifySuccess type: " + verifyType, false);
        this.tempToken = tempToken;

        // The close path also marks the certificate for abandonment on the next password-only
        // redraw; other types only report a success event here.
        if (TextUtils.equals(transType, "CLOSE")) {
            isCurrentDeleteCertifacate = true;
            startClose();
        } else {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_020", "Wallet_PetalPay_020003");
        }
        if (TextUtils.equals(transType, "FP")) {
            processFinger();
        } else if (TextUtils.equals(transType, "FACE")) {
            processFace();
        }
    }

    /**
     * A user without a payment password is sent to the password setup screen, and this activity
     * finishes without redrawing.
     */
    @Override
    public void queryInfoSuccess(PetalPaySecurityInfo info) {
        LogPetalPay.info(TAG, "queryInfoSuccess");
        runOnUiThread(() -> {
            if (!PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
                LogPetalPay.info(TAG, "no pass, jump pass set");
                jumpToSetPassActivity();
                finish();
                return;
            }

            cancelProgress();
            // The pending click is replayed before the redraw; doClick then sees the fresh
            // security info.
            responseOnclick();
            refreshSelectVerifyMethod();
        });
    }

    /**
     * mViewId is cleared before doClick, so a replay that re-queries does not loop on the same
     * stored value.
     */
    private void responseOnclick() {
        if (this.mViewId > 0) {
            int viewId = this.mViewId;
            this.mViewId = -1;
            doClick(viewId);
        }
    }

    /**
     * After a failed query, the same no-password redirect runs as on success, even when a re-login
     * was started.
     */
    @Override
    public void queryInfoFail(String code, String msg) {
        LogPetalPay.info(TAG, "queryInfoFail errorCode is " + code);
        runOnUiThread(() -> {
            this.cancelProgress();

            if (!VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, code)) {
                showToast(msg);
            }

            if (!PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
                LogPetalPay.info(TAG, "no pass, jump pass set");
                jumpToSetPassActivity();
                finish();
            }
        });
    }

    private void jumpToSetPassActivity() {
        Intent intent = new SafeIntent(null);
        intent.setClass(PetalPayPaymentSettingActivity.this, PetalPayGuidePassSettingActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Hint texts get the secondary colour and titles the primary colour, restoring them from
     * textToGrey.
     */
    private void textToBefore(int textViewId) {
        TextView textView = null;
        if (textViewId == R.id.payment_activity_finger_print_title_hint
                || textViewId == R.id.payment_activity_face_title_hint) {
            textView = (TextView) findViewById(textViewId);
            textView.setTextColor(getResources().getColor(R.color.secondarycolor));
        } else {
            textView = (TextView) findViewById(textViewId);
            textView.setTextColor(getResources().getColor(R.color.primarycolor));
        }
    }

    /**
     * Greys a text view to show its row as disabled; the id must exist in the current layout.
     */
    private void textToGrey(int textViewId) {
        TextView textView = (TextView) findViewById(textViewId);
        textView.setTextColor(getResources().getColor(R.color.huaweipay_black_a_33));
    }

    /**
     * Only the login request is handled here; other request codes go only to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG,
                "onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);

        if (requestCode == LOGIN_REQUEST_CODE) {
            // A successful login returns an encrypted token extra, which is decrypted before use.
            if (resultCode == RESULT_CODE_LOGIN_SUCCESS) {
                tempToken = null;
                if (data != null && data.getExtras() != null) {
                    String encryToken = data.getStringExtra("tempToken");
                    if (!TextUtils.isEmpty(encryToken)) {
                        tempToken = PetalPayAegisAESUtil.descryptAegisPersistent(encryToken);
                    }
                }
                // With a token, password verification is skipped and the pending transType flow
                // continues directly. Without one, the remembered click is replayed through
                // doClick.
                if (!TextUtils.isEmpty(tempToken)) {
                    this.mViewId = -1;

                    onPayPassVerifySuccess(tempToken, 0);
                    return;
                } else {
                    doClick(mViewId);
                    return;
                }
            }
            // A cancelled or failed login drops the pending click.
            this.mViewId = -1;
        }
    }

    /**
     * Dialog 100 opens the login screen in verify mode, and dialog 340000 reopens this screen.
     * Dialog 12007 is the agreement prompt: its confirm button signs the agreement and continues
     * the click stored in mViewId.
     */
    @Override
    public void onAlertDialogPositiveClick(int whichDialog) {
        super.onAlertDialogPositiveClick(whichDialog);

        if (whichDialog == DIALOG_LOGIN) {
            try {
                SafeIntent intents = new SafeIntent(new Intent());
                intents.setClassName(this, "com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity");
                intents.setPackage(getPackageName());
                intents.putExtra("entranceTypeKey", "verify");

                SafeStartActivityUtil.startActivityForResult(this, intents, LOGIN_REQUEST_CODE);
            } catch (IllegalArgumentException exception) {
                LogPetalPay.error(TAG, "onAlertDialogPositiveClick -> IllegalArgumentException", false);
            }
        } else if (340000 == whichDialog) {
            startActivity(new Intent(this, PetalPayPaymentSettingActivity.class));
            hideAlertDialog();
        } else if (whichDialog == 12007) {
            LogPetalPay.info(TAG, "onAlertDialogPositiveClick， signAgreement", false);
            mAgreementManager.signAgreement(10000037);
            normalNext();
            reportClickForBiz("action_pay_setting_click_biometric_protocols_confirm");
        }
    }

    /**
     * Continues after the agreement check, based on the stored row id; only the fingerprint and
     * face rows lead anywhere.
     */
    @Override
    public void normalNext() {
        LogPetalPay.info(TAG, "normalNext, com in.");
        if (mViewId == R.id.payment_activity_finger_print_layout_click) {
            processFingerprintClick(mViewId);
        } else if (mViewId == R.id.payment_activity_face_layout_click) {
            onClickFaceRecognition(mViewId);
        } else {
            LogPetalPay.info(TAG, "other error scene.");
        }
    }

    /**
     * Builds the agreement prompt with the contract name as a clickable link. Its buttons are
     * handled as dialog 12007 in the click and back handlers.
     */
    @Override
    public void showLicense() {
        LogPetalPay.info(TAG, "showLicense, com in.");
        String licenseRead = getString(R.string.petalpay_biometric_agreement_contract);
        String content = getString(R.string.petalpay_agreement_read_content,licenseRead);
        SpannableString spanText = getSpannableString(licenseRead, content);
        showDialogTip(12007, "", spanText,
                getString(R.string.petalpay_biometric_agreement_licence),
                getString(R.string.cancel), false, true);
    }

    /**
     * Cancel and back on the agreement prompt only report the event; the pending click stays in
     * mViewId without being continued.
     */
    @Override
    public void onAlertDialogNegativeClick(int whichDialog) {
        super.onAlertDialogNegativeClick(whichDialog);
        if (whichDialog == 12007) {
            reportClickForBiz("action_pay_setting_click_biometric_protocols_cancel");
        }
    }

    @Override
    public void onAlertDialogKeyBack(int whichDialog) {
        super.onAlertDialogKeyBack(whichDialog);
        if (whichDialog == 12007) {
            reportClickForBiz("action_pay_setting_click_biometric_protocols_cancel");
        }
    }

    /**
     * The link is clickable only because LinkMovementMethod is set on the text view.
     */
    private void initAgreementView() {
        mHwBiometricTextView = (HwTextView) findViewById(R.id.payment_activity_biometric_agreement_title);
        String spannableStr = getString(R.string.petalpay_biometric_agreement_tip,
                getString(R.string.petalpay_biometric_agreement_contract));
        SpannableString spanText = getSpannableString(
                getString(R.string.petalpay_biometric_agreement_contract), spannableStr);
        mHwBiometricTextView.setText(spanText);
        mHwBiometricTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Elder mode limits the text view's font size to 12.
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(mHwBiometricTextView, 12.0F);
        }
    }

    /**
     * Makes the substring clickable and colors it
     *
     * @param subString substring
     * @param spannableStr all string
     * @return SpannableString
     */
    @NonNull
    private SpannableString getSpannableString(String subString, String spannableStr) {
        // subString must occur inside spannableStr; otherwise indexOf gives -1 and setSpan would
        // get a negative start.
        SpannableString spanText = new SpannableString(spannableStr);
        int startIndex = spannableStr.indexOf(subString);
        int end = startIndex + subString.length();

        // Captured once here and read by updateDrawState whenever the span is drawn.
        packetName = ActivityUtil.getBaseStackPackageName(this.getContext());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                LogPetalPay.info(TAG, "initAgreementView, ClickableSpan click");
                // Fast repeat taps on the link are dropped, so the agreement page opens once.
                if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogPetalPay
                            .warn(TAG, "initAgreementView, onClick isFastDoubleClick", false);
                } else {
                    reportClickForBiz("action_pay_setting_click_biometric_protocols");
                    jumpBiometricAgreementPage();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour follows the launcher: the accent colour when launched from
                // system settings, the wallet theme colour otherwise. Underlining is turned off in
                // both cases.
                if (TextUtils.equals("com.android.settings", packetName)) {
                    ds.setColor(mContext.getResources().getColor(R.color.emui_accent));
                } else {
                    ds.setColor(mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                }
                ds.setUnderlineText(false);
            }
        };

        // The exclusive-exclusive flags keep text inserted at either edge of the link outside the
        // span.
        spanText.setSpan(clickableSpan, startIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Opens the agreement page by name, with the URL found through the properties file and key.
     */
    private void jumpBiometricAgreementPage() {
        String agreementName = getString(R.string.petalpay_biometric_agreement_contract);
        WalletLicenseWrapper.startPetalPayAgreementPage(mContext, agreementName,
                "agreement_constants.properties", URL_BIOMETRIC_PROTOCOLS);
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogPetalPay.info(TAG, "onResume");
        super.onResume();
    }
}
