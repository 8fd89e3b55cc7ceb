/*
 * Collects a phone number to authorize for a membership pass payment and hands it back to the
 * calling activity as result code 101, with extras passType and passTel. On create it stamps a
 * transaction id, reads passType from the launching intent, wires the views and prefills the
 * account's security phone. When the entered number equals that account phone, the SMS-code row is
 * hidden and agreeing returns the number directly. Otherwise the user requests a code, which
 * starts a worker-thread fetch and then a countdown, and agreeing verifies the code on a worker
 * thread before finishing. Cancel, back and the home arrow all return an empty passTel.
 */
package com.huawei.wallet.pass.membership.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.server.uniwallet.request.VertifySMSCodeRequest;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountPhoneHeadCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.mall.view.PassVerifyEditext;

import java.util.regex.Pattern;

public class PassPaymentAuthorizationActivity extends SecuritySettingsBaseActivity
    implements View.OnClickListener {
    public static final String TAG = "PassPaymentAuthorizationActivity";

    public static final int MAX_SMS_CODE_LENGTH = 6;

    public static final int PHONE_NUMBER_LENGTH = 11;

    public HwEditText phoneEditText;

    public PassVerifyEditext verifyCodeEditText;

    public String accountPhone;

    public String passType;

    public String transId;

    public PassVerifyCodeTimer verifyCodeTimer = null;

    public LinearLayout smsCodeLayout;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_pass_payment_item);

        showHead(R.string.ps_membership_payment_title);

        // One millisecond timestamp per screen instance, sent with both the code request and the
        // verification request so the two calls carry the same transId.
        this.transId = String.valueOf(System.currentTimeMillis());

        initData();

        initViews();

        // Must run after initViews because it writes into phoneEditText, and that write also fires
        // the watchers that toggle the SMS row and the request-code link.
        loadAccountPhone();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(TAG, "onHomeRetrunArrowClick", false);
        // Sets the cancel result before the superclass handles the arrow, so the caller receives
        // passTel "" rather than no data.
        returnResultAndCancel();
        super.onHomeRetrunArrowClick();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // passType stays null when absent, and then the agree button in onClick just finishes
            // without setting a result.
            this.passType = bundle.getString("passType", null);
        } else {
            LogC.warn(TAG, "bundle == null", false);
        }
    }

    private void initViews() {
        this.phoneEditText = ((HwEditText) findViewById(R.id.et_phone));
        this.smsCodeLayout = ((LinearLayout) findViewById(R.id.pass_smscode_lin));

        ((Button) findViewById(R.id.cancel_button)).setOnClickListener(this);
        ((Button) findViewById(R.id.agreed_button)).setOnClickListener(this);

        this.verifyCodeEditText = ((PassVerifyEditext) findViewById(R.id.pass_smscode_edittext));
        // Limits input to six characters; together with the length check in onClick, only a code
        // of exactly six characters is sent for verification.
        this.verifyCodeEditText.getEditText().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6)
            });
        this.verifyCodeEditText.setRightText(R.string.huaweipay_sms_code_button);
        this.verifyCodeEditText.setRightTextColor(
            getResources().getColorStateList(R.color.cp3_my_brand_text_click_selector));
        this.verifyCodeEditText.setRightTextEnable(true);

        setupListeners();
    }

    private void setupListeners() {
        this.verifyCodeEditText.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View paramAnonymousView) {
                requestVerifyCode();
                // After requesting a code, focus moves to the code field with the cursor at
                // position 0 so the user can type the code at once.
                PassPaymentAuthorizationActivity.this.verifyCodeEditText.getEditText().setFocusable(true);
                PassPaymentAuthorizationActivity.this.verifyCodeEditText.getEditText().setFocusableInTouchMode(true);
                PassPaymentAuthorizationActivity.this.verifyCodeEditText.getEditText().requestFocus();
                PassPaymentAuthorizationActivity.this.verifyCodeEditText.getEditText().setSelection(0);
                ViewClickInstrumentation.clickOnView(paramAnonymousView);
            }
        });
        this.phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable paramAnonymousEditable) {
                // accountPhone is null until loadAccountPhone fills it, so until then the
                // comparison fails and the row stays visible. INVISIBLE keeps the row's space in
                // the layout, and editing the number away from the account phone shows the row
                // again.
                if ((!TextUtils.isEmpty(paramAnonymousEditable.toString()))
                    && (paramAnonymousEditable.toString()
                    .equals(PassPaymentAuthorizationActivity.this.accountPhone))) {
                    PassPaymentAuthorizationActivity.this.smsCodeLayout
                        .setVisibility(View.INVISIBLE);
                } else {
                    PassPaymentAuthorizationActivity.this.smsCodeLayout
                        .setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence paramAnonymousCharSequence,
                int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            @Override
            public void onTextChanged(CharSequence paramAnonymousCharSequence,
                int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }
        });
        EditTextUtil.addTextChangedCallback(this.phoneEditText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String paramAnonymousString1, String paramAnonymousString2) {
                // The request-code link is enabled only for a valid number, so a ten-digit entry,
                // for example, greys it out until an eleventh digit is typed.
                if (PassPaymentAuthorizationActivity.this
                    .isValidPhone(PassPaymentAuthorizationActivity.this.phoneEditText
                        .getEditableText().toString())) {
                    PassPaymentAuthorizationActivity.this.verifyCodeEditText.setRightTextEnable(true);
                } else {
                    PassPaymentAuthorizationActivity.this.verifyCodeEditText.setRightTextEnable(false);
                }
            }
        });
    }

    public final void requestVerifyCode() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.no_network);
            return;
        }
        // Checked again at click time because the link starts enabled in initViews before any text
        // watcher has run.
        if (!isValidPhone(this.phoneEditText.getEditableText().toString())) {
            ToastManager.show(this.mContext, "请补充待授权的电话号码");
            return;
        }
        // The network call must not run on the UI thread; fetchVerifyCode posts its outcome back
        // through runOnUiThread.
        ThreadPoolFactory.execute(10010, TAG, "getVerifyCodeFormWeb", new Runnable() {
            @Override
            public void run() {
                PassPaymentAuthorizationActivity.this.fetchVerifyCode();
            }
        });
    }

    /**
     * The length check rejects anything but 11 characters before the regex is compiled. The regex
     * then requires the first three characters to match one of the listed prefix groups and the
     * rest to be exactly eight digits.
     */
    public boolean isValidPhone(String phone) {
        // 先检查长度
        if (phone.length() != 11) {
            return false;
        }

        String regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    public final void fetchVerifyCode() {
        GetVertifyCodeRequest request = new GetVertifyCodeRequest();
        request.setPhoneNo(this.phoneEditText.getEditableText().toString());
        request.setTransId(this.transId);
        // Blocking server call; this method is meant to run on the worker thread started by
        // requestVerifyCode.
        GetVertifyCodeResponse response = new WiseCloudVirtualCardServer(this.mContext, "VirtualCard").getVerifyCode(request);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only returnCode 0 starts the countdown; any other code shows an error toast and
                // leaves the link enabled so the user can ask again.
                if (response.returnCode == 0) {
                    PassPaymentAuthorizationActivity.this.startCountDown();
                } else {
                    LogC.info(TAG, "getVerifyCodeFormWeb is false", false);
                    ToastManager.show(PassPaymentAuthorizationActivity.this.mContext,
                        PassPaymentAuthorizationActivity.this.getResources().getString(R.string.returnCode10des));
                }
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.cancel_button) {
            // Records the empty-phone result, then closes the screen explicitly, since
            // returnResultAndCancel does not finish.
            returnResultAndCancel();
            finish();
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(this.passType)) {
            String phone = this.phoneEditText.getText().toString();
            if (!isValidPhone(this.phoneEditText.getEditableText().toString())) {
                ToastManager.show(this.mContext, "请补充待授权的电话号码");
                // Each early return logs the click itself, because the trailing clickOnView call
                // is skipped on those paths.
                ViewClickInstrumentation.clickOnView(paramView);
                return;
            }
            // 需要先判断smsCodeLayout是否显示 不显示的情况下就不需要执行校验短信码接口
            if (this.smsCodeLayout.getVisibility() != View.VISIBLE) {
                // A hidden row means the number matched the account phone, so it is returned
                // without SMS verification.
                Intent data = new Intent();
                data.putExtra("passType", this.passType);
                data.putExtra("passTel", phone);
                setResult(101, data);
                finish();
                ViewClickInstrumentation.clickOnView(paramView);
                return;
            }
            final String code = this.verifyCodeEditText.getEditText().getText().toString();
            if ((TextUtils.isEmpty(code)) || (code.length() < 6)) {
                ToastManager.show(this.mContext, getResources().getString(R.string.nfc_input_legal_sms_code_toast));
                ViewClickInstrumentation.clickOnView(paramView);
                return;
            }
            // The phone and code captured at click time are the values verified and returned, even
            // if the fields change while the request runs.
            ThreadPoolFactory.execute(10010, TAG, "onClick", new Runnable() {
                @Override
                public void run() {
                    PassPaymentAuthorizationActivity.this.verifySmsCode(phone, code);
                }
            });
        } else {
            finish();
        }
        ViewClickInstrumentation.clickOnView(paramView);
    }

    /**
     * Sends the phone, the shared transId and the code. On returnCode 0 it returns result 101 with
     * that phone and finishes; on any other code it shows a toast and stays open so the user can
     * retry.
     */
    public final void verifySmsCode(final String phoneNo, String smsCode) {
        VertifySMSCodeRequest request = new VertifySMSCodeRequest();
        request.setPhoneNo(phoneNo);
        request.setTransId(this.transId);
        request.setVerifyCode(smsCode);
        final GetVertifyCodeResponse response = new WiseCloudVirtualCardServer(this.mContext, "VirtualCard")
            .verifySmsCode(request);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.returnCode == 0) {
                    Intent data = new Intent();
                    data.putExtra("passType", PassPaymentAuthorizationActivity.this.passType);
                    data.putExtra("passTel", phoneNo);
                    PassPaymentAuthorizationActivity.this.setResult(101, data);
                    PassPaymentAuthorizationActivity.this.finish();
                } else {
                    ToastManager.show(PassPaymentAuthorizationActivity.this.mContext,
                        PassPaymentAuthorizationActivity.this.getResources().getString(R.string.returnCode600116des));
                    LogC.info(TAG, "getVerifyCodeFormWeb is false", false);
                }
            }
        });
    }

    /**
     * Sets result 101 with an empty passTel but does not finish; the cancel button finishes
     * explicitly, while back and the home arrow rely on their superclass handling.
     */
    public final void returnResultAndCancel() {
        Intent data = new Intent();
        data.putExtra("passType", this.passType);
        data.putExtra("passTel", "");
        setResult(101, data);
    }

    /**
     * The timer is created once with the application context and reused. Each start resets the
     * count to 60, so requesting again restarts the countdown.
     */
    public final void startCountDown() {
        if (this.verifyCodeTimer == null) {
            this.verifyCodeTimer = new PassVerifyCodeTimer(getApplicationContext(),
                this.verifyCodeEditText);
        }
        this.verifyCodeTimer.start();
    }

    public final void loadAccountPhone() {
        // Uses the cached security phone when it passes isValidPhone. Otherwise it asks
        // AccountManager asynchronously and fills the field on success without validating it. On
        // failure, or when there is no account info, it only logs, leaving accountPhone null so
        // the SMS row stays visible.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            String phone = accountInfo.getSecurityPhone();
            if ((!TextUtils.isEmpty(phone)) && (isValidPhone(phone))) {
                this.accountPhone = phone;
                this.phoneEditText.setText(phone);
            } else {
                AccountManager.getInstance().queryAccountPhone(this.mContext, new AccountPhoneHeadCallback() {
                    @Override
                    public void onSuccess(String phone, String photoUrl) {
                        PassPaymentAuthorizationActivity.this.accountPhone = phone;
                        PassPaymentAuthorizationActivity.this.phoneEditText.setText(phone);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        LogC.warn(TAG, "getAccountMoreInfo is null", false);
                    }
                });
            }
        } else {
            LogC.warn(TAG, "accountInfo is null", false);
        }
    }

    @Override
    public void onDestroy() {
        if (this.verifyCodeTimer != null) {
            // Drops the pending tick so the timer does not keep rescheduling itself and touching
            // the field after the activity is gone.
            this.verifyCodeTimer.removeMessages(PassVerifyCodeTimer.MSG_TICK);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed", false);

        // Returns the same empty-phone result as cancel before the superclass closes the screen.
        returnResultAndCancel();

        super.onBackPressed();
    }
}
