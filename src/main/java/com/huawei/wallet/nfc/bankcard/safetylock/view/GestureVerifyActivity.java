/*
 * Shows a gesture lock screen that either records a new gesture (drawn twice, matched, registered
 * through a presenter, then stored) or checks a drawn gesture against the stored one. The mode
 * comes from intent extras read in onCreate, and initView lays out the prompts for that mode;
 * initView runs again after pay-password verification to switch into set mode. Completed gestures
 * arrive through completeListener, which sends them into the two-step set flow or to
 * handleInputComplete. The wrong-attempt count persists in PaymentCodePreferences under
 * "gesture_wrong_count" across launches, and at five the pay-password dialog replaces gesture
 * entry. Outcomes return through setResult codes or, when verification is abandoned, an event sent
 * with callbackEventId.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl.SetSafetyLockPresenterImpl;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeSetSafetyLockResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.PBKDF2;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class GestureVerifyActivity extends BaseWalletActivity implements View.OnClickListener {
    /**
     * Intent extra carrying the event id. A false result is sent with it when verification is
     * abandoned through back, the home arrow or the dialog's negative button.
     */
    public static final String EVENT_ID = "event_id";

    /**
     * Intent extra. True opens set mode, with two-entry recording, the up arrow shown and the
     * function link hidden, instead of verify mode.
     */
    public static final String IS_SET_PWDCODE = "is_set_pwdcode";

    /**
     * Intent extra that only changes the set-mode header: true picks the set-password title, false
     * the change-password title. It is read without a default, so a bundle that lacks it yields
     * false.
     */
    public static final String SET_CHANGE_PWDCODE = "set_change_pwdcode";

    /**
     * Intent extra. When true, the set-success path also stores gesture_password_path_visible as
     * true.
     */
    public static final String IS_GESTURE_PWD_PATH_VISIBLE = "is_gesture_password_path_visible";

    /**
     * verify max times, 0x300 is the ResultCode
     */
    public static final int VERIFY_MAX_TIMES = 0x300;

    private final String TAG = getClass().getSimpleName();

    private TextView promptView;

    private TextView forgetPwdView;

    private LockPasswordView lockPasswordView;

    /**
     * Starts from the intent, but becomes true after pay-password verification so that a forgotten
     * gesture is recorded again.
     */
    private boolean isSetPassword = false;

    private boolean isGesturePathVisible = true;

    private boolean isSetOrChangePwd = true;

    /**
     * First entry of the gesture in set mode. Empty means the next completed gesture is treated as
     * the first entry. It is cleared on reset and after pay-password verification, so two entries
     * are required again.
     */
    private String firstPassword = "";

    /**
     * Set only in the pay-password dialog callback. It makes back navigation return 3001 instead
     * of staying silent in set mode.
     */
    private boolean isForget;

    /**
     * Stays empty if the intent has no extras, and may be null when the bundle lacks the key.
     */
    private String callbackEventId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate  ", false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture_verify);
        UiUtil.adapterRing(findViewById(R.id.root));
        UIUtil.setHwSecureFlag(getWindow(), true);

        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // Without extras, the fields keep their defaults: verify mode, gesture path visible, and
        // the set-password title flag true.
        if (bundle != null) {
            isSetPassword = bundle.getBoolean(IS_SET_PWDCODE, false);
            isSetOrChangePwd = bundle.getBoolean(SET_CHANGE_PWDCODE);
            isGesturePathVisible = bundle.getBoolean(IS_GESTURE_PWD_PATH_VISIBLE, true);
            callbackEventId = bundle.getString(EVENT_ID);
        }
        LogC.i(TAG, "onCreate  isSetPassowrd is " + isSetPassword + ",setOrChangePwd is " + isSetOrChangePwd
            + ",isGesturePathShow" + isGesturePathVisible, false);
        initView();

    }

    private void initView() {
        lockPasswordView = findViewById(R.id.lockPasswordView);
        // initView also runs after pay-password verification, so touch is re-enabled here and not
        // only at creation.
        lockPasswordView.enableTouch();

        promptView = findViewById(R.id.tv_prompt);
        forgetPwdView = findViewById(R.id.tv_function);

        // Verify mode hides the up arrow and set mode shows it. Both ways out still go through
        // handleBackCheck.
        if (mActionBar != null && !isSetPassword) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(false);
        } else if (mActionBar != null && isSetPassword) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
        }

        String headerText;

        if (isSetPassword) {
//       设置手势密码
            if (isSetOrChangePwd) {
                headerText = getString(R.string.gestrue_set_password);
            } else {
                headerText = getString(R.string.gestrue_change_password);
            }

            forgetPwdView.setVisibility(View.INVISIBLE);
            // The prompt states a minimum of four points, which matches the length check in
            // onComplete.
            showPrompt(getString(R.string.gestrue_setpassword_prompt1,
                UIUtil.getFormatInternationalLong(4L)));

            lockPasswordView.setSetPassword(true);
        } else {
//       输入手势密码
            headerText = getString(R.string.app_name);
            forgetPwdView.setVisibility(View.VISIBLE);

            showPrompt(getString(R.string.gestrue_setpassword_prompt_scale_design));
        }
        showHead(headerText);

        lockPasswordView.setOnCompleteListener(completeListener);
        forgetPwdView.setOnClickListener(this);

        // The count persists across launches, so a user who failed five times earlier goes
        // straight to the pay-password dialog in verify mode.
        int errorCount = PaymentCodePreferences.getInstance(mContext)
            .getValue("gesture_wrong_count", 0);
        LogC.i(TAG, "GESTURE_WRONG_COUNT is " + errorCount, false);

        // 校验支付密码
        if (errorCount >= 5 && !isSetPassword) {
            // Only verify mode reacts to the stored count; set mode ignores it.
            showPayPassDialog();
        }
    }

    /**
     * Registers the confirmed gesture. It sends the lock type, the pay password captured by the
     * dialog and a SHA-256 digest of the gesture through the presenter. On success it stores the
     * gesture locally and finishes with 3001.
     */
    private void setSafetyLockPassword(String pwdCode, String lockType) {
        SetSafetyLockPresenterImpl setSafetyLockPresenter = new SetSafetyLockPresenterImpl(this, new ISetSafetyLockView() {
            @Override
            public void onSuccess(QrcodeSetSafetyLockResponse response) {
                LogC.i(TAG, "onSetSafetyLockSuccess", false);
                cancelProgress();
                // The server sign is used only by the seed-supported storage path, where it is
                // Base64-decoded into the signature.
                String pwdSign = response.getSign();
                // Stores firstPassword, which equals pwdCode here because onComplete calls this
                // method only after both entries match.
                if (saveGesturePassword(mContext, firstPassword, pwdSign)) {
                    NfcHianalyticsUtil.reportSafeLockResult(mContext,
                        "safe_lock_setting_success_key", lockType);
                    // After storing, the gesture is passed to the TA verify call with the value 3,
                    // as hex of its UTF-8 bytes. This is the same form checkPassword sends.
                    try {
                        WalletTaManager.getInstance(mContext)
                            .verifyOffPayCodeAuthInfo(AccountManager.getInstance().getAccountId(),
                                3,
                                    HexByteHelper.byteArrayToHexString(firstPassword.getBytes(
                                    "UTF-8")),
                                ""
                            );
                    } catch (UnsupportedEncodingException vEx) {
                        LogC.i(TAG, "verifyOffPayCodeAuthInfo UnsupportedEncodingException",
                            false);
                    }

                    // Records the lock type, enables the gesture lock, clears failures and stamps
                    // the verify time, so the next verification starts from a fresh state.
                    PaymentCodePreferences.getInstance(mContext)
                        .setValue("securityLockType", lockType);
                    PaymentCodePreferences.getInstance(mContext)
                        .setValue("gesture_password_enable", true);
                    PaymentCodePreferences.getInstance(mContext)
                        .setValue("gesture_wrong_count", 0);
                    SafeLockManager.getInstance().setLastVerifyTime(System.currentTimeMillis());

                    setResult(3001);
                    finish();

                } else {
                    LogC.e(TAG, "saveGesturePassword Error", false);
                    NfcHianalyticsUtil.reportSafeLockResult(mContext,
                        "safe_lock_setting_fail_key", lockType);
                }

                // Runs whether local storage succeeded or not.
                if (isGesturePathVisible) {
                    PaymentCodePreferences.getInstance(mContext)
                        .setValue("gesture_password_path_visible", true);
                }

            }

            @Override
            public void onError(int errorCode) {
                LogC.e(TAG, "onSetSafetyLockError", false);
                cancelProgress();
                showToast(R.string.network_instability);
                NfcHianalyticsUtil.reportSafeLockResult(mContext,
                    "safe_lock_setting_fail_key", lockType);
            }
        });

        // Exceptions from hashing or from the presenter call are only logged, without a toast or
        // an analytics report.
        try {
            setSafetyLockPresenter.setSafetyLock(lockType, mInitParams.payPassword, SHA_256.encrypt(pwdCode, null));
        } catch (Exception e) {
            LogC.e(TAG, "onSetSafetyLockError Exception---------", false);
        }
    }

    /**
     * Receives each completed gesture. In set mode, a first entry of at least four characters is
     * held and the second must match it before registration. In verify mode, the entry is checked.
     */
    private LockPasswordView.OnCompleteListener completeListener =
        new LockPasswordView.OnCompleteListener() {

            @Override
            public void onStart() {
                LogC.i(TAG, "OnCompleteListener onStart isSetPassowrd = " + isSetPassword, false);
            }

            @Override
            public void onComplete(String password) {
                LogC.i(TAG, "onComplete isSetPassowrd = " + isSetPassword, false);
                if (isSetPassword) {
                    // Clears the drawn pattern first, so every set-mode branch leaves a blank grid
                    // for the next entry.
                    lockPasswordView.clearPassword();

                    if (TextUtils.isEmpty(firstPassword)) {
                        // Example: a three-character entry shows the too-short toast and leaves
                        // firstPassword empty, so the next attempt again counts as a first entry.
                        if (password == null || password.length() < 4) {
                            showToast(R.string.password_too_short);
                            return;
                        }

                        firstPassword = password;
                        showPrompt(getString(R.string.gestrue_setpassword_prompt2));
                        // Reveals the function link with the reset tip. Clicking it now clears
                        // firstPassword through onClick.
                        setForgetPwdText(getString(R.string.bankcard_safe_lock_gestrue_setpassword_tip));
                    } else {
                        // On a mismatch firstPassword is kept, so the user retries only the
                        // confirmation and does not redraw the first entry.
                        if (!firstPassword.equals(password)) {
                            showColoredPrompt(getString(R.string.gestrue_password_not_same,
                                    4),
                                true);

                            return;
                        }
                        showProgress(getString(R.string.loading));
                        LogC.i(TAG, "set gesture::", false);

                        // Lock type "3" is sent to the server, reported to analytics and stored as
                        // securityLockType.
                        setSafetyLockPassword(password, "3");
                    }

                } else {
                    handleInputComplete(password);
                }
            }
        };

    /**
     * On success it clears failures, stamps the verify time, sets the paypass preference and
     * returns 3002. On failure it increments the persisted count. Example: a third wrong entry
     * gives a count of 3 and a prompt quantity of 5 - 3 = 2. At a count of 5 the quantity is 0,
     * touch is disabled and VERIFY_MAX_TIMES is returned.
     */
    private void handleInputComplete(String password) {

        if (checkPassword(password)) {
            LogC.i(TAG, "input correct .", false);
            PaymentCodePreferences.getInstance(mContext).setValue("gesture_wrong_count", 0);
            SafeLockManager.getInstance().setLastVerifyTime(System.currentTimeMillis());
            NFCPreferences.getInstance(mContext).putBoolean("paypass", true);

            setResult(3002);
            finish();

        } else {
            lockPasswordView.markError();
            int count = PaymentCodePreferences.getInstance(mContext)
                .getValue("gesture_wrong_count", 0) + 1;
            PaymentCodePreferences.getInstance(mContext).setValue("gesture_wrong_count", count);
            if (count >= 5) {
                String msg = getResources().getQuantityString(R.plurals.input_gestrue_wrongpassword_prompt, 5 - count,
                    UIUtil.getFormatInternationalLong(5 - count));
                showColoredPrompt(msg, true);
                lockPasswordView.disableTouch();
                LogC.i(TAG, "input incorrect max times", false);
                setResult(VERIFY_MAX_TIMES);

                finish();
            } else {
                String msg = getResources().getQuantityString(R.plurals.input_gestrue_wrongpassword_prompt, 5 - count,
                    UIUtil.getFormatInternationalLong(5 - count));
                showColoredPrompt(msg, true);
            }
        }
    }

    /**
     * Uses one of two storage schemes. When the seed is supported, the entry goes to the TA as hex
     * of its UTF-8 bytes and a result of 0 means a match. Otherwise the entry is validated against
     * a stored PBKDF2 hash.
     */
    private boolean checkPassword(String password) {
        String uuid = AccountManager.getInstance().getAccountInfo().getUserId();
        Boolean bBefore;
        String correctHash;

        if (LocalOfflinePayCodeManager.getInstance(this).isSupportSeed()) {
            try {
                long result = WalletTaManager.getInstance(this)
                    .verifyOffPayCodeAuthInfo(uuid, 3,
                        HexByteHelper.byteArrayToHexString(password.getBytes("UTF-8")), "");
                return 0L == result;
            } catch (UnsupportedEncodingException vEx) {
                LogC.i(TAG, "UnsupportedEncodingException ", false);

                return false;
            }
        } else {
            bBefore = false;
            // The older gesture_ecrypt_str hash is used, with bBefore true, when no _256 hash
            // exists or the device runs below Android O. This mirrors the key that
            // saveGesturePassword writes on each version.
            if (TextUtils.isEmpty(PaymentCodePreferences.getInstance(mContext)
                .getValue("gesture_ecrypt_str_256", null))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                correctHash = PaymentCodePreferences.getInstance(mContext)
                    .getValue("gesture_ecrypt_str", "");
                bBefore = true;
            } else {
                correctHash = PaymentCodePreferences.getInstance(mContext)
                    .getValue("gesture_ecrypt_str_256", "");
            }

            // With no stored hash, every entry fails and counts toward the five-attempt limit.
            if (TextUtils.isEmpty(correctHash) || TextUtils.isEmpty(password)) {
                LogC.i(TAG, "password or correctHash is empty.", false);
                return false;
            }

            try {
                if (!PBKDF2.validatePassword(password, correctHash, bBefore)) {
                    return false;
                }
                LogC.i(TAG, "validatePassword = true", false);
                return true;
            } catch (NoSuchAlgorithmException vEx) {
                LogC.e(TAG, "NoSuchAlgorithmException pbkdf2.", false);
                return false;
            } catch (InvalidKeySpecException vEx) {
                LogC.e(TAG, "InvalidKeySpecException pbkdf2.", false);
                return false;
            }
        }


    }

    /**
     * Seed path: the Base64 sign is decoded and passed with the plain gesture to the TA, and a
     * result of 0 means success. Otherwise a PBKDF2 hash is stored under a key chosen by Android
     * version, matching the lookup in checkPassword. Returns false on a caught crypto error or a
     * Base64 decode error.
     */
    private boolean saveGesturePassword(Context context, String password, String sign) {
        LogC.i(TAG, "saveGesturePassword----------------", false);
        try {
            if (LocalOfflinePayCodeManager.getInstance(this).isSupportSeed()) {

                String uuid = AccountManager.getInstance().getAccountInfo().getUserId();
                byte[] signature = Base64.decode(sign, Base64.NO_WRAP);

                long result = WalletTaManager.getInstance(context)
                    .setOffPayCodeAuthInfo(uuid, 4,
                        3, password, signature);

                LogC.i(TAG, "result ===========" + result, false);

                return 0l == result;
            } else {
                String correctHash = PBKDF2.createHash(password);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PaymentCodePreferences.getInstance(context)
                        .setValue("gesture_ecrypt_str", correctHash);
                } else {
                    PaymentCodePreferences.getInstance(context)
                        .setValue("gesture_ecrypt_str_256", correctHash);
                }

                return true;
            }

        } catch (NoSuchAlgorithmException vEx) {
            LogC.e(TAG, "NoSuchAlgorithmException pbkdf2.", false);
            return false;
        } catch (InvalidKeySpecException vEx) {
            LogC.e(TAG, "InvalidKeySpecException pbkdf2.", false);
            return false;
        } catch (IllegalArgumentException vEx) {
            LogC.e(TAG, "IllegalArgumentException pbkdf2.", false);
            return false;
        }
    }

    /**
     * Makes the function link visible with new text; onClick decides what the link does from
     * isSetPassword.
     */
    private void setForgetPwdText(String text) {
        forgetPwdView.setVisibility(View.VISIBLE);
        forgetPwdView.setText(text);
        LogC.i(TAG, "mForgetPwdTvText saved text", false);
    }

    private void showPrompt(String text) {
        showColoredPrompt(text, false);
    }

    /**
     * Colors the whole text, from 0 to its length, red for errors or gray otherwise, and makes the
     * prompt visible.
     */
    private void showColoredPrompt(String text, boolean isRed) {
        SpannableString colorText = new SpannableString(text);

        if (isRed) {
            colorText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.pwd_error_tip_color)), 0, colorText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            colorText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.emui_color_gray_10)), 0,
                colorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        promptView.setVisibility(View.VISIBLE);
        promptView.setText(colorText);
        LogC.i(TAG, "mPromptText saved text", false);
    }

    /**
     * Offers pay-password verification in place of the gesture. If the device is offline and
     * isHwSdkKeyEmpty reports true, only a toast appears and the screen stays as it was.
     */
    private void showPayPassDialog() {
        if (!NetworkUtil.isNetworkConnected(mContext) && MerchantManager.getInstance().isHwSdkKeyEmpty(
            "com.huawei.wallet")) {
            showToast(R.string.huaweipay_network_error);
            return;
        }
        PassWdAuthDialogFragment.PassWdAuthListener passWdListener = new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogNegativeClick() {
                LogC.i(TAG, "notifyEventiListener PAYMENT_CODE_CALLBACK_ID eventId ："
                    + callbackEventId, false);
                EventDispatchManager.getInstance().notifyEventiListener(callbackEventId,
                    IEventType.TYPE_GESTURE_VERIFY, false);

                finish();
            }

            @Override
            public void onPassWdDialogFinishCallBack(int flag, String payPassword, String verifyPwdCode) {
                // A confirmed pay password switches the activity into set mode so the gesture is
                // recorded again. payPassword is kept for setSafetyLockPassword, and the wrong
                // count is reset.
                mInitParams.payPassword = payPassword;
                isSetPassword = true;
                isSetOrChangePwd = true;
                isForget = true;
                firstPassword = "";// to enable GesturePwd input 2 times
                PaymentCodePreferences.getInstance(mContext).setValue("gesture_wrong_count", 0);
                String strAccountId = AccountManager.getInstance().getAccountId();
                // The flags set above appear on screen when initView runs again in
                // onPayPassVerifySuccess.
                verifyPayPass(strAccountId, payPassword, false, true, true, false, true);

            }
        };
        showVerifyPayPassMain(mInitParams.getAccountId(), null, false, false, passWdListener);
    }

    @Override
    public void onClick(View view) {
        // In set mode the link resets the first entry and hides itself. In verify mode it acts as
        // the forget link and opens the pay-password dialog.
        if (view.getId() == R.id.tv_function) {
            if (isSetPassword) {
                //      reset
                firstPassword = "";
                showPrompt(getString(R.string.gestrue_setpassword_prompt1,
                    UIUtil.getFormatInternationalLong(4L)));
                forgetPwdView.setVisibility(View.INVISIBLE);
            } else {
                //      forget password
                showPayPassDialog();
            }
        }
    }

    @Override
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse response, int vVerifyMethod) {
        super.onPayPassVerifySuccess(response, vVerifyMethod);
        LogC.i(TAG, "onPayPassVerifySuccess ..", false);

        String taSign = response.getSignResult();

        String uAuth;
        try {
            uAuth = HexByteHelper.byteArrayToHexString(
                BiometricSecurityEnhanceManager.instance().getResult(taSign).getBytes(
                    "UTF-8"));
        } catch (UnsupportedEncodingException vEx) {
            LogC.i(TAG, " UnsupportedEncodingException ", false);
            uAuth = "";
        }
        String signature = BiometricSecurityEnhanceManager.instance().getSignResult(taSign);

        WalletTaManager.getInstance(mContext).verifyOffPayCodeAuthInfo(
            AccountManager.getInstance().getAccountId(),
            2, uAuth, signature);

        initView();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The event or result is set before the base class handles the arrow.
        handleBackCheck();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void showToast(int id) {
        LogC.i(TAG, "showToast", false);
        SecureKeyboardUtil.showOpenDialog(this, id);
    }

    @Override
    public void onBackPressed() {
        LogC.i(TAG, "onBackPressed", false);

        handleBackCheck();
        super.onBackPressed();
    }

    /**
     * In verify mode, abandoning tells the waiting listener the check failed. In set mode after a
     * forgotten gesture it returns 3001, the same code as a successful set. Plain set mode sets
     * nothing.
     */
    private void handleBackCheck() {
        LogC.i(TAG, "backCheck isSetPassword is " + isSetPassword + " isForget is +" + isForget, false);
        if (!isSetPassword) {
            LogC.i(TAG, "notifyEventiListener PAYMENT_CODE_CALLBACK_ID eventId ："
                + callbackEventId, false);
            EventDispatchManager.getInstance().notifyEventiListener(callbackEventId,
                IEventType.TYPE_GESTURE_VERIFY, false);
        } else if (isForget) {
            setResult(3001);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the QR-code flow came from the screen lock, KeyguardUtil.awaken is called on each
        // resume.
        if (BankCardCommonUtil.isQRCodeFromScreenLock()) {
            KeyguardUtil.awaken(this);
        }
    }
}
