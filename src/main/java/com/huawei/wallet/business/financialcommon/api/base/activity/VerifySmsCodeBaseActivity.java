package com.huawei.wallet.business.financialcommon.api.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.paychange.function.loan.util.VerifyCodeTimer;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Screen that requests an SMS code for a card and verifies what the user types. The subclass
 * supplies the texts and the two server calls (getSmsCode, verifySmsCode); the code is requested
 * once when the screen opens and again from the resend button after the countdown.
 */
public abstract class VerifySmsCodeBaseActivity extends NFCBaseActivity {
    private static final String TAG = "VerifySmsCodeBaseActivity";
    public static final String VERIFY_SMS_CODE_TAG = "VerifySmsCode";
    public String subprocessPrefix = "";
    public long mCardRequestId;
    public String issuerId;
    public String issuerName;
    public int cardType;
    public String mRefId;
    public int entranceType;
    public int issuerMode;
    public String bindCardStartTimestamp = "";
    public EditText smsCodeInput;
    public TextView getSmsCodeView;
    public Button nextStepButton;
    public VerifyCodeTimer retryTimer;

    /** Fills the tip above the input, e.g. where the code was sent. */
    public abstract void initVerifyTipView(TextView tipView);

    public abstract int getTitleResId();

    public abstract int getButtonNameResId();

    /** Asks the server to send a code to the card's account. */
    public abstract void getSmsCode(String account, int codeType);

    /** Checks the code the user typed. */
    public abstract void verifySmsCode(String account, int codeType, String smsCode);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(new SafeIntent(getIntent()));
        setTitle(getTitleResId());
        setContentView(R.layout.nfc_activity_verify_sms);
        initVerifyTipView((TextView) findViewById(R.id.verify_phone_num_tip));
        this.smsCodeInput = (EditText) findViewById(R.id.sms_code_input);
        this.getSmsCodeView = (TextView) findViewById(R.id.get_sms_code);
        this.nextStepButton = (Button) findViewById(R.id.get_sms_next_step);
        this.nextStepButton.setText(getButtonNameResId());
        this.nextStepButton.setEnabled(false);
        this.smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextStepButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        this.nextStepButton.setOnClickListener(v ->
                verifySmsCode(this.mRefId, this.issuerMode, this.smsCodeInput.getText().toString()));
        this.retryTimer = new VerifyCodeTimer(this, this.getSmsCodeView, null);
        this.getSmsCodeView.setOnClickListener(v -> requestSmsCode());
        String presetCode = getIntent() == null ? null : new SafeIntent(getIntent()).getStringExtra("smsCode");
        if (!TextUtils.isEmpty(presetCode)) {
            this.smsCodeInput.setText(presetCode);
        }
        requestSmsCode();
    }

    private void parseIntent(SafeIntent safeIntent) {
        this.mRefId = safeIntent.getStringExtra("refId");
        this.issuerMode = safeIntent.getIntExtra("issuerMode", 0);
        this.issuerId = safeIntent.getStringExtra("issuer_id");
        this.issuerName = safeIntent.getStringExtra("issuer_name");
        this.cardType = safeIntent.getIntExtra("card_type", 0);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        this.mCardRequestId = cardBiInfo.getCardRequestId();
        this.entranceType = cardBiInfo.getEntranceType();
        this.bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
        if (!TextUtils.isEmpty(this.bindCardStartTimestamp)) {
            this.subprocessPrefix = "WalletProcess|BindCard|" + this.bindCardStartTimestamp + "|"
                    + VERIFY_SMS_CODE_TAG + "|";
        }
    }

    /** Without a network no code is requested and the resend button stays usable. */
    private void requestSmsCode() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.no_network);
            return;
        }
        LogC.i(TAG, this.subprocessPrefix + "request sms code", false);
        this.retryTimer.startCountdown(0);
        getSmsCode(this.mRefId, this.issuerMode);
    }

    /** Stops the resend countdown; the button stays as it is. */
    public void stopRetryCountDown() {
        if (this.retryTimer != null) {
            this.retryTimer.removeMessages(VerifyCodeTimer.MSG_COUNTDOWN);
        }
    }
}
