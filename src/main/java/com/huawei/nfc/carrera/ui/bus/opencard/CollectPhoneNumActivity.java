/*
 * Collects a phone number for opening a transit card from the issuer named in the launch extras,
 * optionally proving it with an SMS code. The number comes prefilled from the account, or the user
 * types it. Text and focus listeners keep the error tips and the enabled state of the two buttons
 * in step with the inputs. A Timer posts countdown ticks to mHandler, and network work runs on a
 * thread pool, with results returned to the UI thread. On success the number is stored encrypted
 * in NFCPreferences under issuerId + "collectPhone", and the activity finishes with RESULT_OK.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.ui.runnable.GetVerifyCodeRunnable;
import com.huawei.nfc.carrera.ui.runnable.VerifySmsCodeRunnable;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CollectPhoneNumActivity extends BusBaseActivity implements View.OnClickListener {
    public static final String TAG = "CollectPhoneNumActivity";

    public Context mContext;

    public TextView mNoticeTipView;

    public FrameLayout mCollectFrame;

    public ClearEditTextWithLine mPhoneEdit;

    public HwErrorTipTextLayout mPhoneErrorTip;

    public ClearEditTextWithLine mVerifyCodeEdit;

    public HwErrorTipTextLayout mVerifyCodeErrorTip;

    public HwButton mOpenCardButton;

    public HwButton mGetVerifyCodeButton;

    /**
     * Shown in the notice text; initParams requires it to be non-blank, like issuerId and spId.
     */
    public String cardCompanyName;

    /**
     * Used for analytics and as the prefix of the preferences key that holds the stored phone
     * number.
     */
    public String issuerId;

    public String spId;

    public Timer mCountdownTimer;

    /**
     * Seconds left in the verify-code countdown; 90 also means no countdown is running, which is
     * why several places enable the get-code button only when it equals 90.
     */
    public int mCountdownSeconds = 90;

    /**
     * Delay and period of the countdown task, in milliseconds: the first tick fires at once, then
     * one tick per second.
     */
    public int mTimerDelay = 0;

    public int mTimerPeriod = 1000;

    /**
     * Raw, unmasked number; in auto-fill mode the edit shows a masked form, but this field keeps
     * the full number for submitPhoneNum.
     */
    public String mPhoneNum;

    /**
     * Exact length the text watcher needs before it enables a button; full validity is checked
     * separately through CommonUtil.isValidPhoneNumber.
     */
    public int mPhoneNumLength = 11;

    /**
     * True while the edit shows the masked account number, so the first edit wipes the field
     * instead of changing the masked text.
     */
    public boolean mIsPhoneAutoFilled = false;

    public String mVerifyCode;

    public boolean isCollectPhoneVerifySms = false;

    /**
     * Id of the latest code request; verifySmsCode sends it with the code, so the check refers to
     * the most recent request.
     */
    public String mRequestId;

    /**
     * Runs on the main thread and gets one message per timer tick, with msg.what holding the
     * seconds to show.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mGetVerifyCodeButton == null) {
                return;
            }
            // A tick of 0 ends the countdown: the timer is stopped and the counter goes back to
            // 90, the idle value. Example: started at 90, the tick carrying 0 arrives about 90
            // seconds later, when the timer thread has already decremented the counter to -1.
            if (msg.what <= 0) {
                mCountdownTimer.cancel();
                mCountdownSeconds = 90;
                mGetVerifyCodeButton.setText(R.string.nfc_get_verify_code);
                mGetVerifyCodeButton.setTextColor(getResources().getColorStateList(R.color.btn_enable_text_selector));
                if (CommonUtil.isValidPhoneNumber(mPhoneNum)) {
                    mGetVerifyCodeButton.setEnabled(true);
                } else {
                    mGetVerifyCodeButton.setEnabled(false);
                }
            } else {
                // While counting, the button shows the remaining seconds and stays disabled, in a
                // muted color that depends on the theme.
                String send_code_timer = getString(R.string.card_open_account_code_timer, msg.what);
                mGetVerifyCodeButton.setText(send_code_timer);
                mGetVerifyCodeButton.setEnabled(false);
                if (BaseActionBarUtil.isDarkTheme(CollectPhoneNumActivity.this)) {
                    mGetVerifyCodeButton.setTextColor(
                            CollectPhoneNumActivity.this.getResources().getColor(com.huawei.nfc.R.color.wallet_color_gray_5));
                } else {
                    mGetVerifyCodeButton.setTextColor(
                            CollectPhoneNumActivity.this.getResources().getColor(com.huawei.nfc.R.color.color_black_alpha_20));
                }
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext is used by the toasts, runnables and preferences calls further down.
        mContext = this;
        this.setTitle(getString(R.string.transportation_authorize_info_globle));
        setContentView(R.layout.nfc_activity_collect_phone_num);

        // Without valid extras the screen can't work, so it finishes before any view is looked up.
        if (!initParams()) {
            finish();
            return;
        }

        init();
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the timer and drops queued ticks so that no handler message touches views after
        // the activity is destroyed.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the extras through SafeIntent. It returns false when there are no extras or when
     * issuerId, cardCompanyName or spId is blank; isCollectPhoneVerifySms defaults to false.
     */
    private boolean initParams() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            LogC.e(TAG, "initParams, bundle == null");
            return false;
        }

        issuerId = bundle.getString("traffic_card_issuerId", "");
        cardCompanyName = bundle.getString("cardCompanyName", "");
        isCollectPhoneVerifySms = bundle.getBoolean("collectPhoneVerifySms", false);
        spId = bundle.getString("collectPhoneSpId", "");

        if (StringUtil.isEmpty(issuerId, true)
                || StringUtil.isEmpty(cardCompanyName, true)
                || StringUtil.isEmpty(spId, true)) {
            LogC.e(TAG, "initParams, illegal params");
            return false;
        }

        return true;
    }

    /**
     * Null-safe setText, used when a view looked up by id may be absent.
     */
    private void setViewText(TextView view, int id) {
        if (null != view) {
            view.setText(id);
        }
    }

    /**
     * Prefers the account's security phone and falls back to the account name when that is a valid
     * number; if neither is valid, mPhoneNum stays null and the user must type one.
     */
    private void initData() {
        if (CommonUtil.isValidPhoneNumber(AccountManager.getInstance().getAccountInfo2().getSecurityPhone())) {
            mPhoneNum = AccountManager.getInstance().getAccountInfo2().getSecurityPhone();
        } else if (CommonUtil.isValidPhoneNumber(AccountManager.getInstance().getAccountInfo2().getAccountName())) {
            mPhoneNum = AccountManager.getInstance().getAccountInfo2().getAccountName();
        }
    }

    /**
     * Binds the views and picks one of two modes. In SMS mode the raw number is shown and the user
     * must request and enter a code. Otherwise the code area is hidden, and a valid account number
     * is shown masked with the submit button already enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        mNoticeTipView = findViewById(R.id.tv_collect_notice_tip);
        mNoticeTipView.setText(getString(R.string.transportation_authorize_info_notice_globle, cardCompanyName));
        mCollectFrame = findViewById(R.id.collect_frame);
        mPhoneErrorTip = findViewById(R.id.phone_num_error_tip);
        mVerifyCodeErrorTip = findViewById(R.id.verify_code_error_tip);
        mPhoneEdit = findViewById(R.id.edit_phone_num);
        mPhoneEdit.requestFocus();
        mVerifyCodeEdit = findViewById(R.id.edit_sms_verify_code);
        mVerifyCodeEdit.setClearFunctionEnable(false);
        mVerifyCodeEdit.setOnClickListener(this);
        mGetVerifyCodeButton = findViewById(R.id.btn_get_verify_code);
        mGetVerifyCodeButton.setOnClickListener(this);
        mPhoneEdit = findViewById(R.id.edit_phone_num);
        mPhoneEdit.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG_LTR);

        mOpenCardButton = findViewById(R.id.btn_collect_phone_num_open_card);
        mOpenCardButton.setOnClickListener(this);
        if (isCollectPhoneVerifySms) {
            mPhoneEdit.setText(mPhoneNum);
            CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                    CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), mPhoneNum);
            // The number is shown unmasked here, so later edits change it in place instead of
            // wiping it.
            mIsPhoneAutoFilled = false;
            mOpenCardButton.setEnabled(false);
            mGetVerifyCodeButton.setEnabled(true);
        } else {
            mCollectFrame.setVisibility(View.GONE);
            if (CommonUtil.isValidPhoneNumber(mPhoneNum)) {
                mIsPhoneAutoFilled = true;
                // The flag is set before the masked text, and initListener is only called
                // afterwards, so this setText reaches no text watcher and does not wipe the field.
                mPhoneEdit.setText(AccountUtil.maskAccountAuto(mPhoneNum));
                CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                        CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), mPhoneNum);
                mOpenCardButton.setEnabled(true);
                mPhoneEdit.clearFocus();
            } else {
                mOpenCardButton.setEnabled(false);
            }
        }

        // The listeners go on after the prefill so that setting the initial text does not trigger
        // their clearing and validation logic.
        initListener();
        initFocusListeners();
    }

    /**
     * Keeps mPhoneNum in step with the phone edit and enables the button for the current mode once
     * exactly 11 characters are present.
     */
    private void initListener() {
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneErrorTip.setError("");
                // setText("") here calls this watcher again with the flag already cleared, so both
                // passes leave mPhoneNum empty; the first keystroke on a masked number therefore
                // clears the whole field.
                if (mIsPhoneAutoFilled) {
                    mIsPhoneAutoFilled = false;
                    mPhoneEdit.setText("");
                }
                mPhoneNum = mPhoneEdit.getText().toString();
                if (isCollectPhoneVerifySms) {
                    if (!StringUtil.isEmpty(mPhoneNum, true)
                            && mPhoneNum.length() == mPhoneNumLength) {
                        // Even with a full number, the get-code button stays disabled while a
                        // countdown runs.
                        mGetVerifyCodeButton.setEnabled(mCountdownSeconds == 90);
                    } else {
                        mGetVerifyCodeButton.setEnabled(false);
                    }
                } else {
                    if (!StringUtil.isEmpty(mPhoneNum, true)
                            && mPhoneNum.length() == mPhoneNumLength) {
                        mOpenCardButton.setEnabled(true);
                    } else {
                        mOpenCardButton.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Replaces any running timer, then ticks each second on the timer thread. Each tick posts the
     * current count and then decrements it, so the posted values run 90, 89, ..., 0.
     */
    public final void startCountdown() {
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
        mCountdownTimer = new Timer();
        TimerTask updateTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = mCountdownSeconds--;
                mHandler.sendMessage(message);
            }
        };
        mCountdownTimer.schedule(updateTask, mTimerDelay, mTimerPeriod);
    }

    /**
     * The double-click guard and every exit path still call ViewClickInstrumentation.clickOnView,
     * so each click is reported exactly once.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.info(TAG, "double click return");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (R.id.btn_get_verify_code == v.getId()) {
            // An invalid number shows the error and disables the button without starting a
            // countdown or sending a request.
            if (!CommonUtil.isValidPhoneNumber(mPhoneNum)) {
                LogC.info(TAG, "phoneNum is error");
                mPhoneErrorTip.setError(getString(R.string.card_open_account_error_phone));
                mGetVerifyCodeButton.setEnabled(false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The countdown only starts when a request is actually sent; with no network the user
            // just sees a toast and can retry at once.
            if (Util.isNetworkAvailable(mContext)) {
                startCountdown();
                requestVerifyCode();
                mPhoneEdit.clearFocus();
                mVerifyCodeEdit.requestFocus();
            } else {
                Toast.makeText(mContext, getString(R.string.nfc_remove_card_error_no_network_failed),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.btn_collect_phone_num_open_card == v.getId()) {
            // The confirm button checks the SMS code in verify mode and stores the number directly
            // otherwise.
            if (isCollectPhoneVerifySms) {
                verifySmsCode();
            } else {
                submitPhoneNum();
            }
        } else {
            LogC.info(TAG, "onClick");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Makes a fresh timestamp request id and sends the code request off the UI thread.
     */
    public final void requestVerifyCode() {
        mRequestId = Generator.generateTimestampId();
        Runnable runnable = new GetVerifyCodeRunnable(mContext, mPhoneNum, mRequestId);
        ThreadPoolFactory.executeByType(10010, TAG, "getVerifyCode", runnable);
    }

    /**
     * Sets focus handling for both edits and the text watcher for the code edit.
     */
    public final void initFocusListeners() {
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The number is read again here because focus can change without any text change.
                mPhoneNum = mPhoneEdit.getText().toString();
                // Shows the error only when the field loses focus with an invalid number; while it
                // has focus, the error is cleared and the button enabled unless a countdown runs.
                if (!hasFocus && (!CommonUtil.isValidPhoneNumber(mPhoneNum))) {
                    mPhoneErrorTip.setError(getString(R.string.card_open_account_error_phone));
                    mGetVerifyCodeButton.setEnabled(false);
                } else {
                    mPhoneErrorTip.setError("");
                    mGetVerifyCodeButton.setEnabled(mCountdownSeconds == 90);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });

        // Enables the confirm button only for a 6-character code together with a valid phone
        // number, and hides the keyboard once the code is complete.
        mVerifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mVerifyCode = mVerifyCodeEdit.getText().toString();
                mVerifyCodeErrorTip.setError("");
                if (!StringUtil.isEmpty(mVerifyCode, true)
                        && mVerifyCode.length() == 6) {
                    NfcCommonUtil.hideSoftInput(CollectPhoneNumActivity.this);
                    if (CommonUtil.isValidPhoneNumber(mPhoneNum)) {
                        mOpenCardButton.setEnabled(true);
                    }
                } else {
                    mOpenCardButton.setEnabled(false);
                }
            }
        });

        mVerifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the code field with anything other than 6 characters shows the SMS
                // error; an empty field counts too.
                if (!hasFocus && (mVerifyCodeEdit.getText().toString().length() != 6)) {
                    mVerifyCodeErrorTip.setError(getString(R.string.transportation_authorize_error_sms_Verify));
                } else {
                    mVerifyCodeErrorTip.setError("");
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
    }

    /**
     * Checks the network first, then shows a modal loading dialog and verifies the phone, code and
     * last request id on the thread pool.
     */
    private void verifySmsCode() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastManager.showToastOnUiThread(mContext,
                    getString(R.string.nfc_remove_card_error_no_network_failed), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog(progressDialog,
                getString(com.huawei.nfc.R.string.nfc_loading), false, null);

        Runnable runnable = new VerifySmsCodeRunnable(mContext, mPhoneNum, mVerifyCode, mRequestId,
                new WalletResultCallBack<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // The callback may arrive on a worker thread, so the result is moved to
                        // the UI thread before dialogs or views are touched.
                        runOnUiThread(() -> dispatchResult(result));
                    }

                    public final void dispatchResult(Integer result) {
                        handleVerifyResult(result);
                    }
                });
        ThreadPoolFactory.executeByType(10010, TAG, "verifySmsCode", runnable);
    }

    /**
     * Always closes the loading dialog first. A result of 0 counts as success; any other value
     * keeps the screen open with the SMS error shown.
     */
    public final void handleVerifyResult(int result) {
        dismissProgressDialog(progressDialog);
        if (result == 0) {
            mVerifyCodeErrorTip.setError("");
            reportCollectPhoneAnalytics();

            // Only the encrypted form is stored, keyed by issuer, so each issuer keeps its own
            // collected number.
            String phoneNumInfo = CommonAegisAESManager.getInstance().encryptAegisPersistentString(mPhoneNum);
            NFCPreferences.getInstance(mContext).putString(issuerId + "collectPhone", phoneNumInfo);

            // The caller learns of success through RESULT_OK; on failure no result is set.
            setResult(RESULT_OK);
            finish();
        } else {
            mVerifyCodeErrorTip.setError(getString(R.string.transportation_authorize_error_sms_Verify));
        }
    }

    /**
     * Path without SMS: it validates mPhoneNum again, because the button may have been enabled on
     * length alone, and then stores the number and finishes the same way as a successful
     * verification.
     */
    public final void submitPhoneNum() {
        if (CommonUtil.isValidPhoneNumber(mPhoneNum)) {
            CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                    CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), mPhoneNum);
            String phoneNumInfo = CommonAegisAESManager.getInstance().encryptAegisPersistentString(mPhoneNum);
            NFCPreferences.getInstance(mContext).putString(issuerId + "collectPhone", phoneNumInfo);
            reportCollectPhoneAnalytics();

            setResult(RESULT_OK);
            finish();
        } else {
            mPhoneErrorTip.setError(getString(R.string.transportation_authorize_error_phone_globle));
        }
    }

    /**
     * Sends the bind-card analytics event for this issuer plus a description event; called on both
     * success paths.
     */
    public final void reportCollectPhoneAnalytics() {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(mContext,
                "Transportation_Function_Bind_Card_Collect_Phone_Num", issuerId);
        BaseHianalyticsUtil.reportDescription(
                "Collect_Phone_Num", 2, TAG + "open card after collect phone num");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a locale change, every visible string is reloaded in the new language.
        if (isLocaleChanged()) {
            setTitle(getString(R.string.transportation_authorize_info_globle));
            TextView tipView = findViewById(R.id.tv_phone_num_title);
            setViewText(tipView, R.string.nfc_bind_bus_card_beijing_phonenum);
            mNoticeTipView.setText(getString(R.string.transportation_authorize_info_notice_globle, cardCompanyName));
            mOpenCardButton.setText(R.string.transportation_confirm_authorization_global);
            mPhoneEdit.setHint(R.string.transportation_regularly_phone_num);
            mGetVerifyCodeButton.setText(R.string.card_open_account_code_btn);
            mVerifyCodeEdit.setHint(R.string.nfc_verify_code_hint);

            // The phone error is only reset when one is showing, so an empty tip does not gain an
            // error just because the language changed.
            if (mPhoneErrorTip.getError() != null
                    && !StringUtil.isEmpty(String.valueOf(mPhoneErrorTip.getError()), true)) {
                mPhoneErrorTip.setError(getString(R.string.transportation_authorize_error_phone_globle));
            }
        }
    }
}
