/*
 * Runs the SMS verification step of a password reset. When the screen opens, it requests a code
 * for the phone number passed in, unless one was sent less than a minute ago; in that case it only
 * resumes the resend countdown. Results come back through the DcepResetPwdInterface callbacks that
 * this activity hands to the DcepResetPwdPresenter singleton. A successful send stores the
 * returned context number (through encrypt) and the send time in DcepSpUtil, so both survive
 * leaving and reopening the screen. Six typed characters enable the button that submits the code
 * with the stored context number, and a successful check opens DcepRestPwdInputActivity.
 */
package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.constant.enums.WalletLevel;
import com.huawei.dcep.base.util.date.DateUtils;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.function.account.setting.pwd.resetpwd.presenter.DcepResetPwdPresenter;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DcepResetPwdInputSmsCodeActivity
 */
public class DcepResetPwdInputSmsCodeActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepResetPwdInputSmsCodeActivity.class.getSimpleName();

    /**
     * Key under which the result of encrypt(contextNo) is kept in DcepSpUtil.
     * DcepResetPwdResultActivity writes an empty string to the same literal key, after which the
     * change-password button asks for a new code.
     */
    protected static final String DCEP_RESET_PWD_SMS_CONTEXT_NO
            = "dcep_reset_pwd_sms_context_no";

    /**
     * Key for the time of the last successful send, stored as a millisecond string from
     * System.currentTimeMillis().
     */
    private static final String DCEP_RESET_PWD_SEND_SMS_TIME
            = "dcep_reset_pwd_send_sms_time";

    /**
     * Resend cooldown in milliseconds (60 seconds). It also sets the length of the countdown
     * started after a successful send.
     */
    private static final int SEND_SMS_INTERVAL_TIME = 60000;

    /**
     * Lower bound of the cooldown window. As the string "0", it is also the default send time when
     * none has been stored.
     */
    private static final int SEND_SMS_MIN_TIME = 0;
    private LinearLayout sendSmsLyout;

    private Button sendSmsBtn;

    private Button changePwdBtn;

    private TextView sendPhoneTv;

    private ClearEditTextWithLine inputCodeEdit;

    private HwErrorTipTextLayout inputCodeTipsLyout;

    private MyCountDownTimer myCountDownTimer;

    private String phoneNum = "";

    private String verifyCode;

    private String verifyContextNo = "";

    private DcepResetPwdPresenter resetPwdPresenter;

    private Context context;

    @Override
    public int setLayoutId() {
        return R.layout.dcep_setting_reset_pwd;
    }

    @Override
    public int titleId() {
        return R.string.dcep_update_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the listeners and anonymous callbacks can reach DcepSpUtil. It must be set
        // before initData, because initData calls sendSmsCode, which reads preferences.
        context = this;
        // Views are bound first because initListener and initData both use them.
        initView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Type 300 is what DcepRestPwdInputActivity posts when the user quits from its cancel
        // dialog, so this screen closes along with it.
        if (event.getType() == 300) {
            finish();
            return;
        }
    }

    private void initView() {
        sendSmsLyout = findViewById(R.id.dcep_sendsms_tips_layout);
        sendSmsLyout.setVisibility(View.GONE);
        sendPhoneTv = findViewById(R.id.dcep_sms_phone_tv);
        inputCodeEdit = findViewById(R.id.dcep_input_sms_code);
        sendSmsBtn = findViewById(R.id.dcep_sms_btn);
        changePwdBtn = findViewById(R.id.dcep_button_change_pwd);
        inputCodeTipsLyout = findViewById(R.id.dcep_reset_password_input_code_layout);
        inputCodeEdit.setClearFunctionEnable(false);
    }

    private void initData() {
        //接口交互的类
        resetPwdPresenter = DcepResetPwdPresenter.getInstance();
        // The presenter is a shared singleton, so it is re-initialised with this activity's
        // callbacks before sendSmsCode makes the first request.
        resetPwdPresenter.init(this, resetPwdInterface);

        String walletLevel = getIntent().getStringExtra("WalletLevel");
        phoneNum = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(phoneNum)) {
            sendPhoneTv.setText(StringUtils.anonymizationPhone(phoneNum));
        }
        // Only wallets whose level is not WL04 take verifyContextNo from the intent. For WL04 it
        // stays the empty string it was initialised with.
        if (!TextUtils.equals(walletLevel, WalletLevel.WL04.toString())) {
            verifyContextNo = getIntent().getStringExtra("verifyContextNo");
        }

        // A code is requested, or the cooldown resumed, as soon as the screen opens, without a
        // tap.
        sendSmsCode();
    }

    private void initListener() {
        inputCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is formatted with 6 as the required length and shows while the trimmed
                // input is shorter. At six or more characters it is cleared.
                if (DcepResetPwdInputSmsCodeActivity.this.inputCodeEdit.getText().toString().trim().length() < 6) {
                    inputCodeTipsLyout.setError(String.format(Locale.ROOT,
                            getString(R.string.dcep_input_sms_code_please_tips), 6));
                } else {
                    inputCodeTipsLyout.setError(null);
                }
                nextButtonEnableCheck();
            }
        });
        sendSmsBtn.setOnClickListener((view) -> {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            sendSmsCode();
        });
        changePwdBtn.setOnClickListener((view) -> {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // The context number is read from preferences rather than a field, so a code sent
            // before the screen was reopened still counts. An empty value means no successful send
            // is on record.
            String encryptContextNo = DcepSpUtil.getInstance(context)
                    .getString(DCEP_RESET_PWD_SMS_CONTEXT_NO, "");
            if (TextUtils.isEmpty(encryptContextNo)) {
                inputCodeTipsLyout.setError(getString(R.string.dcep_onclick_sms_btn_please_tips));
            } else {
                // The stored value goes back through descrypt and is then passed to verifySmsCode,
                // together with the code last captured by nextButtonEnableCheck.
                String smsContextNo = descrypt(encryptContextNo);
                resetPwdPresenter.verifySmsCode(phoneNum, verifyCode, smsContextNo);
            }
        });
    }

    private void sendSmsCode() {
        String sendSmsTime = DcepSpUtil.getInstance(context)
                .getString(DCEP_RESET_PWD_SEND_SMS_TIME, SEND_SMS_MIN_TIME + "");
        // The difference between now and the stored send time decides the branch. With nothing
        // stored, the stored time is "0".
        long sendTime = DateUtils.differenceTime(System.currentTimeMillis() + "", sendSmsTime);
        LogC.i(TAG, "sendTime:" + sendTime);
        // Inside the open window the request is skipped and only the remaining wait is counted
        // down; for example, a difference of 20000 gives a 40000 ms timer. A difference of 0 or
        // less, or of 60000 or more, goes to the request branch.
        if (sendTime > SEND_SMS_MIN_TIME && sendTime < SEND_SMS_INTERVAL_TIME) {
            myCountDownTimer = new MyCountDownTimer(SEND_SMS_INTERVAL_TIME - sendTime, 1000);
            myCountDownTimer.start();
            sendSmsBtn.setEnabled(false);
            sendSmsLyout.setVisibility(View.VISIBLE);
        } else {
            showProgress(getString(R.string.dcep_sms_code_loading));
            // The button stays disabled while the request runs. smsCodeFailedCallBack re-enables
            // it, while smsCodeSuccessCallBack leaves that to the end of the countdown.
            sendSmsBtn.setEnabled(false);
            resetPwdPresenter.getSmsCode(phoneNum, verifyContextNo);
        }
    }

    private void nextButtonEnableCheck() {
        // verifyCode is refreshed on every text change. The button is enabled only when the
        // untrimmed text has exactly six characters.
        verifyCode = inputCodeEdit.getText().toString();
        changePwdBtn.setEnabled(verifyCode.length() == 6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "-------onDestroy()---------");
        // The timer exists only once a send or a resumed cooldown has started it. Cancelling it
        // stops further ticks from updating this activity's button.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        resetPwdPresenter.destroy();
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    /**
     * Counts the resend cooldown down on the send button, ticking at the interval it is
     * constructed with (1000 ms in both uses here).
     */
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds; for example,
            // 45500 becomes 45.
            sendSmsBtn.setText(millisUntilFinished / 1000 + getString(R.string.dcep_seconds));
        }

        @Override
        public void onFinish() {
            sendSmsBtn.setText(getString(R.string.dcep_agin_sms));
            // When the countdown ends, the button offers a resend again.
            sendSmsBtn.setEnabled(true);
        }
    }

    private DcepResetPwdInterface resetPwdInterface = new DcepResetPwdInterface() {
        @Override
        public void onStart() {
            showProgress(getString(R.string.dcep_loading));
        }

        @Override
        public void netWorkUnConnected() {
            showNoNetworkDialog();
        }

        @Override
        public void smsCodeSuccessCallBack(String contextNo) {
            cancelProgress();
            sendSmsLyout.setVisibility(View.VISIBLE);
            DcepSpUtil.getInstance(context).putString(DCEP_RESET_PWD_SMS_CONTEXT_NO,
                    encrypt(contextNo));
            // The countdown runs 59999 ms. The send time saved just below lets a reopened screen
            // resume the remaining wait in sendSmsCode.
            myCountDownTimer = new MyCountDownTimer(SEND_SMS_INTERVAL_TIME - 1, 1000);
            myCountDownTimer.start();
            sendSmsBtn.setEnabled(false);
            DcepSpUtil.getInstance(context).putString(DCEP_RESET_PWD_SEND_SMS_TIME,
                    System.currentTimeMillis() + "");
            inputCodeTipsLyout.setError(null);
        }

        @Override
        public void smsCodeFailedCallBack(String errCodeDesc) {
            cancelProgress();
            // No countdown starts on failure, so the button is re-enabled at once for a retry.
            sendSmsLyout.setVisibility(View.GONE);
            inputCodeTipsLyout.setError(getString(R.string.dcep_get_sms_fail_tip));
            sendSmsBtn.setText(getString(R.string.dcep_agin_sms));
            sendSmsBtn.setEnabled(true);
        }

        @Override
        public void verifySmsCodeSuccessCallBack(String contextNo) {
            cancelProgress();
            // The phone number, the typed code and the context number returned by verification all
            // move on to the new-password screen.
            Intent intent = new Intent(DcepResetPwdInputSmsCodeActivity.this,
                    DcepRestPwdInputActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("verifyCode", verifyCode);
            intent.putExtra("smsContextNo", contextNo);
            startActivity(intent);
        }

        @Override
        public void verifySmsCodeFailedCallBack(String message) {
            cancelProgress();
            // The failure message is shown as-is under the input field.
            inputCodeTipsLyout.setError(message);
        }
    };
}
