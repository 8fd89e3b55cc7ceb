/*
 * Runs the screen where a user types a new phone number, requests an SMS code for it and submits
 * the code to change the account's safety mobile. Button clicks go to the presenter through
 * sendSmsCode and verifySafeMobile, and the presenter answers through the interface callbacks:
 * some post messages to LocalHandler, others use runOnUiThread, and a successful change finishes
 * with RESULT_OK. When verification returns a face-check error, a face liveness flow starts, and
 * its temporary token is used to request the SMS code again. For accounts whose ageGroup is "2",
 * guardian verification runs on every refresh, and the resulting guardianToken is sent with the
 * submission. The flags codeRequested, isCountingDown and smsCodeFilled are shared by these paths
 * and decide button states and SMS autofill.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.ViewPack;
import com.huawei.petalpay.userapp.function.detail.ui.manager.SafeMobileVerifyInterface;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.base.otp.smscode.PetalPaySmsUtils;
import com.huawei.petalpay.usercommon.base.otp.smscode.SmsListener;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayChildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * User set and modify safe mobile activity
 * 设置和修改安全手机号Activity
 */
public class PetalPayUpdateSafeMobileActivity extends BaseUserAppActivity
    implements View.OnClickListener, SafeMobileVerifyInterface, SyncCommonParamBack, PetalPayFaceCallBack {
    private static final String TAG = "PetalPayUpdateSafeMobileActivity";

    /**
     * Message what values for LocalHandler; handleMessage only logs any other value.
     */
    private static final int MSG_VERIFY_CODE_VERIFY_FAILED = 3;

    private static final int MSG_VERIFY_CODE_SUCCESS = 4;

    /**
     * Exact lengths: a mobile must have 11 characters and an SMS code 6, checked in onSubmitClick,
     * requestSmsCode, updateButtonState and the SMS autofill.
     */
    private static final int MOBILE_LENGTH = 11;

    private static final int SMS_LENGTH = 6;

    /**
     * Preference key that is written back to 0 after a send failure, after a successful change and
     * when the countdown ends.
     */
    private static final String KEY_SEND_SMS_TIME = "send_sms_time_key";

    private static final String PARAM_TYPE_CHILD_CREATE = "CUST_CHILD_CREATE";

    /**
     * Code passed to showErrorDialog when guardian verification comes back cancelled but the HMS
     * version check fails; its text is looked up among the CUST_CHILD_CREATE params.
     */
    private static final String ERROR_INVALID_VERSION = "INVALID_VERSION";

    /**
     * Dialog ids: a positive click on 10001 finishes the activity, while 1017 is only shown.
     */
    private static final int DIALOG_ID_CHILD_FINISH = 10001;

    private static final int DIALOG_ID_FACE_UPLOAD_FAIL = 1017;

    /**
     * Built during construction on the main thread, so its messages are handled on the main looper
     * where views may be touched.
     */
    private final PetalPayUpdateSafeMobileActivity.LocalHandler mHandler =
        new PetalPayUpdateSafeMobileActivity.LocalHandler(this);

    private ClearEditTextWithLine mMobileClearEditet;

    private ClearEditTextWithLine mVerifyCodeClearEditet;

    private HwTextView mGetVerifyCodeBtn;

    private HwTextView mCurrMobileText;

    private HwButton mClickBtn;

    private HwErrorTipTextLayout mMobilePhoneHwErrorTip;

    private CountDownTimer mCountDownTimer;

    /**
     * True from the first countdown tick until onFinish or a successful change; while true,
     * updateButtonState keeps the get-code button disabled.
     */
    private boolean isCountingDown;

    /**
     * Created once by addPresenters and used for both sendSmsCode and verifySafeMobile.
     */
    private SafeMobileVerifyPresenterInterfaceImpl mPresenter;

    /**
     * Decrypted from the launching intent, passed as the third argument of verifySafeMobile and
     * cleared in onDestroy.
     */
    private String updateSafeMobile = "";

    /**
     * Token set by onSendCodeSuccess and sent with the verification request; cleared in onDestroy.
     */
    private String smsToken = "";

    /**
     * Once a 6-digit code has been autofilled, further SMS are ignored until restartSmsListening
     * sets this back to false.
     */
    private boolean smsCodeFilled = false;

    /**
     * The submit button can be enabled only while this is true. It is set when a request starts,
     * when a send succeeds and when a send-failure message is handled, and it is cleared for a
     * short mobile, on submit and after a verify error.
     */
    private boolean codeRequested = false;

    // 未成年账户属性
    private String ageGroup = "";

    // 未成年人验证监护人信息后的Token
    private String guardianToken = "";

    // CUST_CHILD_CREATE 参数列表
    private ArrayList<ParamInfo> paramInfoList = new ArrayList<>();

    private PetalPaySmsUtils smsUtils;

    private static final int SMS_COUNT_DOWN_TIME = 60000;

    @Override
    public void onSyncParamList(List<ParamInfo> paramList) {
        LogPetalPay.info(TAG, "onSync param ok.", false);
        // Appends rather than replaces, so each sync adds to the list that showErrorDialog
        // searches; refreshData runs again on onRestart and can sync again.
        paramInfoList.addAll(paramList);
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.info(TAG, "onSync param fail.", false);
    }

    /**
     * PetalPayUpdateSafeMobileActivity LocalHandler
     */
    public static class LocalHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a finished activity in memory.
         */
        private final WeakReference<PetalPayUpdateSafeMobileActivity> mAPP;

        /**
         * PetalPayUpdateSafeMobileActivity
         *
         * @param app app
         */
        public LocalHandler(PetalPayUpdateSafeMobileActivity app) {
            mAPP = new WeakReference<>(app);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PetalPayUpdateSafeMobileActivity app = mAPP.get();
            // When the activity has already been collected, the message is dropped after logging.
            if (app == null) {
                LogPetalPay.error(TAG, "RegisterAccountActivity is null.", false);
                return;
            }
            app.handleMessage(msg);
        }
    }

    private void handleMessage(Message msg) {
        // Every message dismisses the progress shown by onClick or onSubmitClick, including
        // messages with an unknown what.
        cancelProgress();
        int what = msg.what;
        if (what == MSG_VERIFY_CODE_VERIFY_FAILED) {
            LogPetalPay.info(TAG, "handleMessage VERIFY_CODE_VERIFY_FAILED.", false);
            Object obj = msg.obj;
            if (obj instanceof String) {
                showToast((String) obj);
            }
            // On a send failure the user may retry, so the code stays "requested" and SMS
            // listening is armed again.
            PetalPaySharePreference.getInstance(this).putInt(KEY_SEND_SMS_TIME, 0);
            codeRequested = true;
            restartSmsListening();
        } else if (what == MSG_VERIFY_CODE_SUCCESS) {
            LogPetalPay.info(TAG, "handleMessage VERIFY_CODE_SUCCESS.", false);
            showToast(getResources().getString(R.string.petalpay_manage_updatesafemobile_verifycode_modify_success));
            PetalPaySharePreference.getInstance(this).putInt(KEY_SEND_SMS_TIME, 0);
            isCountingDown = false;
            // msg.obj is the masked mobile from showAccountInfo, or "" when no account info came
            // back.
            finishWithMobile((String) msg.obj);
        } else {
            LogPetalPay.info(TAG, "handleMessage other.", false);
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.petalpay_manage_updatesafemobile));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to the activity re-reads the intent and repeats the guardian check.
        refreshData();
    }

    @Override
    public int getLayoutId() {
        if (UITool.isElderMode()) {
            return R.layout.activity_petalpay_updatesafemobile_elder;
        }
        return R.layout.activity_petalpay_updatesafemobile;
    }

    @Override
    public void addPresenters() {
        if (mPresenter == null) {
            mPresenter = new SafeMobileVerifyPresenterInterfaceImpl();
        }
        addToPresenters(mPresenter);
    }

    /**
     * Views must exist before listeners, refreshData (which writes mCurrMobileText) and the SMS
     * callback (which writes mVerifyCodeClearEditet) use them.
     */
    @Override
    public void init() {
        findViews();
        bindListeners();
        refreshData();
        initSmsUtils();
        applyElderMode();
    }

    private void initSmsUtils() {
        smsUtils = new PetalPaySmsUtils(this, new SmsListener() {
            @Override
            public void onSmsQuery(String sender, String message) {
                LogPetalPay.info(TAG, "receive sms", false);
                // A code has already been filled in, so later messages cannot overwrite it.
                if (smsCodeFilled) {
                    return;
                }
                String code = PetalPayCommonUtil.parseSmsCode(PetalPayUpdateSafeMobileActivity.this, message);
                // The parsed code is used only if it has exactly 6 characters; a 4-character
                // result is ignored and listening goes on.
                if (!TextUtils.isEmpty(code) && code.length() == SMS_LENGTH) {
                    smsCodeFilled = true;
                    smsUtils.unregisterSmsObserver();
                    // setText fires the code watcher, so updateButtonState runs; submit is still
                    // enabled only when codeRequested is true.
                    mVerifyCodeClearEditet.setText(code);
                }
            }
        });
        smsUtils.registerSmsObserver();
    }

    private void restartSmsListening() {
        smsCodeFilled = false;
        // Clears the filled flag first so that the next incoming SMS is parsed again.
        smsUtils.registerSmsObserver();
    }

    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        // Caps font scaling in elder mode: 16 for both input fields and 14 for the get-code text.
        UIUtil.setElderModeLimitTwoFontTextView(mMobileClearEditet, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(mVerifyCodeClearEditet, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(mGetVerifyCodeBtn, 14.0F);
    }

    private static final java.lang.String EXTRA_UPDATE_SAFEMOBILE = "updateSafeMobile";

    private static final java.lang.String EXTRA_AGE_GROUP = "ageGroupBundleKey";

    private static final int REQUEST_CODE_CHILD_GUARDIAN = 900;

    private void readIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String updateSafeMobileCipher = safeIntent.getStringExtra(EXTRA_UPDATE_SAFEMOBILE);
        // The extra arrives encrypted and is kept here only in decrypted form.
        updateSafeMobile = PetalPayAegisAESUtil.descryptAegisPersistent(updateSafeMobileCipher);
        ageGroup = safeIntent.getStringExtra(EXTRA_AGE_GROUP);
    }

    private void checkGuardianVerify() {
        // 仅未成年账户需要监护人验证
        if (!"2".equalsIgnoreCase(ageGroup)) {
            return;
        }
        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(this);
        // When no new authorization is needed, the guardian token already held by the account
        // manager is reused.
        if (!accountManager.isNeedAuthorize(this, 300)) {
            LogPetalPay.info(TAG, "This account does not need authorize", false);
            guardianToken = accountManager.getmGuardianToken();
            return;
        }
        // Params are synced asynchronously (onSyncParamList fills paramInfoList) so that error
        // dialogs can show coded messages; the verification dialog's result comes back in
        // onActivityResult with request code 900.
        CommonParamInfoManager.getInstance().sysParamWithType(this, PARAM_TYPE_CHILD_CREATE, true,
            this);
        PetalPayChildUtil.showChildGuardianVerifyDlg(this, REQUEST_CODE_CHILD_GUARDIAN);
    }

    @Override
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (smsUtils != null) {
            smsUtils.unregisterSmsObserver();
        }
        // Drops the decrypted mobile and the SMS token before the activity is torn down.
        updateSafeMobile = "";
        smsToken = "";
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void startCountDown(int time) {
        // Cancels any running timer so that only one countdown writes the button text.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    LogPetalPay.info(TAG, "CountDownTimer nothing", false);
                    return;
                }
                // The int cast applies to millisUntilFinished before the division: 59,400 ms gives
                // 59400 / 1000 = 59 seconds.
                int leftSecond = (int) millisUntilFinished / 1000;

                // 重新获取验证码
                String tip = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, leftSecond,
                    leftSecond);
                // Set on each tick rather than at start, so the flag becomes true on the first
                // callback.
                isCountingDown = true;
                mGetVerifyCodeBtn.setText(tip);
                mGetVerifyCodeBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // 移除短信缓存时间
                PetalPaySharePreference.getInstance(PetalPayUpdateSafeMobileActivity.this)
                    .putInt(KEY_SEND_SMS_TIME, 0);
                isCountingDown = false;
                restartSmsListening();
                mGetVerifyCodeBtn.setEnabled(true);
                mGetVerifyCodeBtn.setText(getString(R.string.petalpay_open_account_code_again_btn));
            }
        }.start();
    }

    @HAInstrumented
    @Override
    public void onClick(View ignoredV) {
        // Ignores rapid repeat taps so that no second request or submission is sent.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            return;
        }
        if (ignoredV.getId() == R.id.updatephone_register_get_code_btn) {
            // 根据接口触发获取短信验证码动作。
            showProgress(R.string.petalpay_sign_pay_otp_loading);
            requestSmsCode("");
            return;
        }
        if (ignoredV.getId() == R.id.updatesafemobile_click) {
            // 提交修改安全手机号
            showProgress(R.string.petalpay_sign_pay_otp_loading);
            onSubmitClick();
            return;
        }
        LogPetalPay.debug(TAG, "click nothing", false);
    }

    private void refreshData() {
        readIntent();
        // The mobile shown comes from the account manager, not from the intent.
        mCurrMobileText.setText(
            getString(R.string.petalpay_manage_updatesafemobile_currmobile, PetalPayAccountManage.getInstance()
                .getAccountMobile()));

        checkGuardianVerify();
    }

    private void addCodeWatcher() {
        mVerifyCodeClearEditet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluates both buttons whenever the code field changes.
                updateButtonState();
            }
        });
    }

    private void bindListeners() {
        mClickBtn.setOnClickListener(this);
        mGetVerifyCodeBtn.setOnClickListener(this);
        initViewPack();
        addCodeWatcher();
    }

    private void findViews() {
        showHead(getResources().getString(R.string.petalpay_manage_updatesafemobile));
        mGetVerifyCodeBtn = (HwTextView) findViewById(R.id.updatephone_register_get_code_btn);
        mMobileClearEditet = (ClearEditTextWithLine) findViewById(R.id.updatephone_register_phone);
        mVerifyCodeClearEditet = (ClearEditTextWithLine) findViewById(R.id.updatephone_register_code);
        // The code field has no clear control; only the mobile field keeps it.
        mVerifyCodeClearEditet.setClearFunctionEnable(false);
        mClickBtn = (HwButton) findViewById(R.id.updatesafemobile_click);
        mCurrMobileText = (HwTextView) findViewById(R.id.curr_mobile);
        mMobilePhoneHwErrorTip = (HwErrorTipTextLayout) findViewById(R.id.updatephone_register_tip_phone);
    }

    private void initViewPack() {
        ViewPack.initPhoneNoTextDefault(this, mMobileClearEditet, mMobilePhoneHwErrorTip);
        // Any edit to the mobile field re-evaluates both buttons.
        ViewPack.listenEditTextChanged(mMobileClearEditet, this::updateButtonState);
    }

    /**
     * Same value as Activity.RESULT_CANCELED.
     */
    private static final int LOCAL_CODE_CANCEL = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_CHILD_GUARDIAN) {
            handleGuardianResult(resultCode, intent);
        }
    }

    private void handleGuardianResult(int code, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // A cancel result with no extras counts as the user backing out. If the HMS version is
        // supported the screen closes; otherwise a version error dialog is shown.
        if (code == LOCAL_CODE_CANCEL && safeIntent.getExtras() == null) {
            if (PetalPayChildUtil.isHmsVersionSupport()) {
                LogPetalPay.info(TAG, "user cancel verify", false);
                finish();
            } else {
                LogPetalPay.info(TAG, "hms not support", false);
                showErrorDialog(ERROR_INVALID_VERSION);
            }
            return;
        }
        // Every other result goes to PetalPayChildUtil: a failure shows a coded error dialog, and
        // a success stores the guardian token used at submit.
        PetalPayChildUtil.handleGuardianVerifyResult(code, intent, new PetalPayChildUtil.GuardianVerifyResultListener() {
            @Override
            public void onVerifyFail(int code) {
                LogPetalPay.info(TAG, "onVerifyFail." + code, false);
                showErrorDialog("" + code);
            }

            @Override
            public void onVerifySuccess(String guardianToken) {
                PetalPayUpdateSafeMobileActivity.this.guardianToken = guardianToken;
            }
        });
    }

    private void showErrorDialog(String code) {
        String text0 = "";
        // The message is looked up by code in the synced params; with no params, or no match, the
        // generic system error text is used.
        if (paramInfoList == null || paramInfoList.isEmpty()) {
            text0 = getResources().getString(R.string.petalpay_error_system_error);
        } else {
            text0 = CommonParamUtil.findParamInfo(paramInfoList, PARAM_TYPE_CHILD_CREATE, code);
        }
        if (StringUtil.isEmpty(text0, true)) {
            text0 = getResources().getString(R.string.petalpay_error_system_error);
        }
        // Uses DIALOG_ID_CHILD_FINISH, so acknowledging the dialog closes the activity.
        showDialogTip(DIALOG_ID_CHILD_FINISH, "", text0, "", getResources().getString(R.string.petalpay_common_known),
            false);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == DIALOG_ID_CHILD_FINISH) {
            finish();
        }
    }

    private void onSubmitClick() {
        // Checks only the trimmed length here; the full number check happens in updateButtonState.
        String mobileNo = mMobileClearEditet.getText().toString().trim();
        if (mobileNo.length() != MOBILE_LENGTH) {
            showToast(getResources().getString(R.string.petalpay_manage_updatesafemobile_mobilelength));
            return;
        }
        String smsCode = mVerifyCodeClearEditet.getText().toString().trim();
        if (smsCode.length() != SMS_LENGTH) {
            showToast(getResources().getString(R.string.petalpay_manage_updatesafemobile_verifycodelength));
            return;
        }
        // Cleared before the request, so after any outcome a new code must be requested or sent
        // before the state allows submit again.
        codeRequested = false;
        showProgress(R.string.petalpay_sign_pay_otp_loading);
        // Sends the entered code and mobile with the decrypted intent value, the SMS token and the
        // guardian token ("" when no guardian step ran).
        mPresenter.verifySafeMobile(smsCode, mobileNo, updateSafeMobile, smsToken, guardianToken);
    }

    private void updateButtonState() {
        String mobileNo = mMobileClearEditet.getText().toString();
        // The mobile must be 11 characters and pass isValidAllPhoneNumber; otherwise both buttons
        // are disabled whatever the other state is.
        if (mobileNo.length() != MOBILE_LENGTH || !AccountUtil.isValidAllPhoneNumber(mobileNo)) {
            mGetVerifyCodeBtn.setEnabled(false);
            mClickBtn.setEnabled(false);
            return;
        }
        mGetVerifyCodeBtn.setEnabled(!isCountingDown);
        int passlength = mVerifyCodeClearEditet.getText().toString().length();
        // Example: code "123456" (length 6) with codeRequested true enables submit; the same code
        // with codeRequested false does not.
        boolean payButtonEnabled = SMS_LENGTH == passlength && codeRequested;
        mClickBtn.setEnabled(payButtonEnabled);
    }

    private static final String EXTRA_MOBILE_STR_KEY = "mobileStrKey";

    /**
     * 返回跳转之前页面
     *
     * @param mobile 手机号
     */
    private void finishWithMobile(String mobile) {
        // Returns the masked mobile to the caller under "mobileStrKey" with RESULT_OK.
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra(EXTRA_MOBILE_STR_KEY, mobile);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void requestSmsCode(String token) {
        // Set before validation and reset if the mobile is too short, so a rejected request leaves
        // no "requested" state behind.
        codeRequested = true;
        String mobileNo = mMobileClearEditet.getText().toString().trim();
        if (mobileNo.length() != MOBILE_LENGTH) {
            showToast(getResources().getString(R.string.petalpay_manage_updatesafemobile_mobilelength));
            codeRequested = false;
            return;
        }
        // token is "" from the get-code button or the face temporary token from
        // dealFaceUploadResult.
        mPresenter.sendSmsCode(mobileNo, token);
    }

    /**
     * Stores the token, dismisses progress and starts the 60-second countdown.
     */
    private void onSendCodeSuccess(String smsToken) {
        cancelProgress();
        codeRequested = true;
        this.smsToken = smsToken;
        startCountDown(SMS_COUNT_DOWN_TIME);
    }

    @Override
    public void showSendCodeResult(String errorCode, String reason) {
        LogPetalPay.info(TAG, "verifyCodeSentFail");
        // A message is posted only when a reason is present; with an empty reason nothing is
        // posted.
        if (!TextUtils.isEmpty(reason)) {
            Message msg = new Message();
            msg.obj = reason;
            msg.what = MSG_VERIFY_CODE_VERIFY_FAILED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void showAccountInfo(PetalPayAccountInfo customerInfo) {
        // Shared path for a successful change; a null account info still finishes, with an empty
        // mobile.
        LogPetalPay.info(TAG, "verifyCodeSentSuccess");
        String mobile = "";
        if (customerInfo != null) {
            LogPetalPay.info(TAG, "customerInfo not empty.");
            mobile = customerInfo.getLoginMobileNoMask();
        }
        Message msg = new Message();
        msg.what = MSG_VERIFY_CODE_SUCCESS;
        msg.obj = mobile;
        mHandler.sendMessage(msg);
    }

    @Override
    public void showError(String nextOptErrCode) {
        // The code treats this callback as a completed send: its argument becomes smsToken, on the
        // UI thread.
        runOnUiThread(() -> onSendCodeSuccess(nextOptErrCode));
    }

    @Override
    public void showVerifyResult(String errorCode, String reason, String nextOptErrCode) {
        LogPetalPay.warn(TAG, "errorCode=" + errorCode + ", nextOperation=" + nextOptErrCode, false);
        // Runs on the UI thread because it dismisses progress and may show toasts or start face
        // verification.
        runOnUiThread(() -> dealVerifyError(errorCode, nextOptErrCode, reason));
    }

    private void dealVerifyError(String errorCode, String nextOptErrCode, String reason) {
        cancelProgress();
        codeRequested = false;
        // Error code CST210010 or a next operation of FACE_VERITY (any letter case) starts face
        // liveness; any other error only shows the reason.
        if (TextUtils.equals("CST210010", errorCode)
            || "FACE_VERITY".equalsIgnoreCase(nextOptErrCode)) {
            startFaceVerify();
        } else {
            showToast(reason);
        }
    }

    @Override
    public void callBackFaceDetectFinish() {
        // Keeps progress visible while the face result uploads; dealFaceUploadResult either
        // requests the SMS code or dismisses progress.
        showProgress(getString(R.string.petalpay_bill_details_loading));
    }

    @Override
    public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
        dealFaceUploadResult(petalPayFaceModel);
    }

    @Override
    public void callBackCancel() {
        LogPetalPay.info(TAG, "callBackCancel");
    }

    private void startFaceVerify() {
        LogPetalPay.info(TAG, "startAliveFace", false);
        PetalPayFaceParameter petalPayFaceParameter =
            new PetalPayFaceParameter.FaceBeanBuilder().setTranType("SAFE_MOBILE_UPDATE_GETSMS")
                .setFaceChannel("Modify_Mobile")
                .setReportData(makeTraceReportData())
                .build();

        PetalPayFaceHelper.startFaceLive(PetalPayUpdateSafeMobileActivity.this, this, petalPayFaceParameter);
    }

    private void dealFaceUploadResult(PetalPayFaceModel model) {
        LogPetalPay.info(TAG, "dealFaceUploadResult start.", false);
        // Status 0 means the upload passed, and its temporary token is used to request the SMS
        // code again; any other status shows an error on the UI thread.
        if (model.getStatus() == 0) {
            requestSmsCode(model.getTemporaryToken());
        } else {
            runOnUiThread(() -> showFaceUploadError(model));
        }
    }

    /**
     * 弹出人脸上传失败框
     *
     * @param faceVerifyModel 检测人脸返回模型
     */
    private void showFaceUploadError(PetalPayFaceModel faceVerifyModel) {
        cancelProgress();
        // When the error code calls for a re-login, that flow takes over and no error dialog is
        // shown.
        if (reLoginIfNeeded(faceVerifyModel.getErrorCode())) {
            LogPetalPay.warn(TAG, "dealFaceUploadResult userLoginCheck code is " + faceVerifyModel.getErrorCode(),
                false);
            return;
        }

        String message = faceVerifyModel.getErrorDesc();
        showDialogTip(DIALOG_ID_FACE_UPLOAD_FAIL, "", message, getString(R.string.petalpay_common_known), "", false);
    }

    private boolean reLoginIfNeeded(String errorCode) {
        // Returns whether VerifyAccountServiceModel handled the code as a re-login case.
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    @Override
    public void callBackFaceInfo(GarraDorFaceInfo livingResult) {
    }

}
