/*
 * Second step of the identity flow: reads the business code, send request, phone number and
 * encrypted ID number and name passed by DcepIdentityActivity, and takes a six-character SMS code.
 * A countdown of about a minute keeps the resend button disabled; resending restarts it and sends
 * the stored request again through the presenter. Submitting builds a RealNameAuthenticateRequest
 * and passes it with the decrypted ID number and name to the presenter, and the success callback
 * opens DcepIdentitySuccessActivity.
 */
package com.huawei.dcep.function.account.identity.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.bankcard.setting.model.BusinessCode;
import com.huawei.dcep.function.account.bankcard.setting.model.request.RealNameAuthenticateRequest;
import com.huawei.dcep.function.account.bankcard.setting.model.request.RealNameAuthenticationSendRequest;
import com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenter;
import com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenterInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Locale;

public class DcepIdentitySmsActivity extends DcepBaseActivity implements DcepVerifyPresenterInterface {

    /**
     * Intent extra keys shared with the sender; ID_NAME and ID_NUM values are encrypted, PHONE_NUM
     * is plain.
     */
    public static final String ID_NAME = "idName";

    public static final String ID_NUM = "idNum";

    public static final String RE_SEND_SMS_REQUEST = "reSendRequest";

    public static final String PHONE_NUM = "phoneNum";

    private EditText inputSmsCodeEdit;

    private Button smsBtn;

    private Button nextBtn;

    private String businessCode;

    private String idNum;

    private String idName;

    private String phoneNum;

    private DcepVerifyPresenter presenter;

    private RealNameAuthenticationSendRequest request;

    /**
     * Replaced by each resend; onDestroy cancels whichever timer is current.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();
        initData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_identity_information_sms;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_identity_information;
    }

    private void initData() {
        this.presenter = new DcepVerifyPresenter(this, this);
        this.businessCode = getIntent().getStringExtra("businessCode");
        this.idNum = CommonAegisAESManager.getInstance().descryptAegisPersistent(getIntent().getStringExtra(ID_NUM));
        this.idName = CommonAegisAESManager.getInstance().descryptAegisPersistent(getIntent().getStringExtra(ID_NAME));
        this.request = getIntent().getParcelableExtra(RE_SEND_SMS_REQUEST);
        this.phoneNum = getIntent().getStringExtra(PHONE_NUM);
    }

    private void initView() {
        this.inputSmsCodeEdit = findViewById(R.id.dcep_input_sms_code);
        this.smsBtn = findViewById(R.id.dcep_sms_btn);
        this.nextBtn = findViewById(R.id.dcep_next_btn);
        this.nextBtn.setEnabled(false);

        // 59999 ms with 1000 ms ticks: the first tick shows 59 (59999 / 1000), and onFinish
        // re-enables the button about a minute later.
        this.countDownTimer = new MyCountDownTimer(59999, 1000);
        countDownTimer.start();
        smsBtn.setEnabled(false);
    }

    private void initListener() {
        smsBtn.setOnClickListener(this::resendSmsCode);
        inputSmsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i, int i1) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int before) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextButtonEnableCheck();
            }
        });
        this.nextBtn.setOnClickListener(this::submitSmsCode);
    }

    private void resendSmsCode(View view) {
        // The button is only enabled after onFinish, so the previous timer has ended before this
        // one replaces it. The request is the one received from DcepIdentityActivity, sent
        // unchanged.
        this.countDownTimer = new MyCountDownTimer(59999, 1000);
        countDownTimer.start();
        smsBtn.setEnabled(false);
        this.presenter.realNameAuthenticationSendRequest(this.request);
    }

    private void submitSmsCode(View view) {
        this.showProgress(getString(R.string.dcep_identity_process));
        RealNameAuthenticateRequest authenticateRequest = new RealNameAuthenticateRequest();
        authenticateRequest.setBusinessCode(this.businessCode);
        authenticateRequest.setVerifyCode(inputSmsCodeEdit.getText().toString());
        authenticateRequest.setWalletId(DcepSpUtil.getInstance(this).getSoftWalletId());
        authenticateRequest.setMobileNo(this.phoneNum);
        // The ID number and name travel to the presenter as separate decrypted arguments, not
        // inside the request.
        this.presenter.realNameAuthenticate(authenticateRequest, this.idNum, this.idName);
    }

    private void nextButtonEnableCheck() {
        // Exactly six characters enable submission; five or seven keep it disabled.
        if (inputSmsCodeEdit.getText().length() == 6) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void identitySuccess(BusinessCode businessCode) {
        this.cancelProgress();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, DcepIdentitySuccessActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void identityFailed(String msg) {
        this.cancelProgress();
        // Only this exact text opens the no-network dialog; other messages become a toast on the
        // UI thread.
        if (msg.equals("network is unconnected")) {
            showNoNetworkDialog();
            return;
        }
        runOnUiThread(() -> showSmsFailedToast(msg));
    }

    private void showSmsFailedToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick or onFinish updates
        // smsBtn on a destroyed screen.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroy();
        this.presenter = null;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    /**
     * Inner (non-static) so its callbacks can reach smsBtn and getString of the enclosing
     * activity.
     */
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // The dcep_seconds string is used as a format with the whole seconds left, truncated:
            // 42500 ms shows 42.
            smsBtn.setText(String.format(Locale.ROOT, getString(R.string.dcep_seconds), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            smsBtn.setText(getString(R.string.dcep_agin_sms));
            smsBtn.setEnabled(true);
        }
    }
}
