/*
 * Screen where the user enters a phone number and an SMS verification code to open bill access for
 * a credit card. onCreate inflates the layout, then initViews limits the inputs to 11 and 6
 * characters and sizes the button, and bindListeners wires the inputs together. The code request
 * link is enabled only while the phone check passes. Tapping it checks the network, starts SMS
 * auto-fill and a countdown, and focuses the code input. Text changes re-evaluate whether the open
 * button is enabled, and an SMS code read in the background is written into the code input on the
 * UI thread.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.huawei.nfc.carrera.logic.sms.AutoFillSmsCodeHelper;
import com.huawei.nfc.carrera.ui.bindcard.NonPayVerifyCodeTimer;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.nonpay.view.NonPayVerifyEditext;

/**
 * 信用卡账单开通信息
 */
public class CreditCardOpenBillActivity extends BaseActivity implements View.OnClickListener {

    private HwErrorTipTextLayout errorTipLayout;
    private ClearEditTextWithLine phoneInput;
    private NonPayVerifyEditext verifyCodeInput;
    private AutoFillSmsCodeHelper smsCodeHelper;
    private Button openBillButton;

    /**
     * Null until the first code request; afterwards the same timer object is reused for every
     * later request.
     */
    private NonPayVerifyCodeTimer verifyCodeTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_open_query_bill);
        UiUtil.adapterRing(findViewById(R.id.root));
        initViews();
        bindListeners();
    }

    private void initViews() {
        String title = mContext.getResources().getString(R.string.bank_card_credit_card_repayment_title);
        showHead(title);
        errorTipLayout = (HwErrorTipTextLayout) findViewById(R.id.errortip_edittext_layout);
        phoneInput = (ClearEditTextWithLine) findViewById(R.id.et_mobile);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        verifyCodeInput = (NonPayVerifyEditext) findViewById(R.id.et_code);
        verifyCodeInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        verifyCodeInput.setRightText(R.string.bank_card_credit_card_verification_code);
        verifyCodeInput.setRightTextColor(getResources().getColorStateList(R.color.cp3_my_brand_text_click_selector));
        // Stays disabled until the phone listener sees a number that passes checkPhoneNum.
        verifyCodeInput.setRightTextEnable(false);
        openBillButton = (Button) findViewById(R.id.btn_open_bill);
        // The button is at least half the screen width.
        int width = com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2;
        openBillButton.setMinWidth(width);
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Without a network, the method returns before either auto-fill or the countdown starts.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.no_network);
            return;
        }
        startSmsAutoFill();
        startVerifyCodeTimer();
    }

    /**
     * 开始自动填充短信验证码
     */
    private void startSmsAutoFill() {
        // A new helper is created on each request; its callback writes the read code into the code
        // input.
        smsCodeHelper = new AutoFillSmsCodeHelper(this, new SmsMatchSuccessCallBack());
        smsCodeHelper.startGetSmsFromNet(this, "HuaWeiNonPay");
    }

    /**
     * 开始倒计时
     */
    private void startVerifyCodeTimer() {
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new NonPayVerifyCodeTimer(getApplicationContext(), verifyCodeInput);
        }
        verifyCodeTimer.startTimer();
    }

    private void bindListeners() {
        openBillButton.setOnClickListener(this);
        verifyCodeInput.setRightTextOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
                // Focus and the cursor move to the code input so that the user, or auto-fill, can
                // enter the code at once.
                verifyCodeInput.getEditText().setFocusable(true);
                verifyCodeInput.getEditText().setFocusableInTouchMode(true);
                verifyCodeInput.getEditText().requestFocus();
                //光标设置到最左边
                verifyCodeInput.getEditText().setSelection(0x000);
            }

        });
        // Two listeners are attached to the phone input. This one toggles the code request link,
        // and the next one shows or clears the error tip; both refresh the open button.
        EditTextUtil.getEditTextChanged(phoneInput, new IEditTextChanged() {

            @Override
            public void onTextChanged(String text, String editTextId) {

                // The result is compared with the literal "YES"; any other value counts as an
                // invalid number.
                if (NonPayUtils.checkPhoneNum(phoneInput).equals("YES")) {
                    verifyCodeInput.setRightTextEnable(true);
                } else {
                    verifyCodeInput.setRightTextEnable(false);
                }

                refreshOpenBillButton();
            }
        });
        EditTextUtil.getEditTextChanged(phoneInput, new IEditTextChanged() {
            @Override
            public void onTextChanged(String text, String editTextId) {
                refreshOpenBillButton();
                if (!NonPayUtils.checkPhoneNum(phoneInput).equals("YES")) {
                    BindCardInputFragmentUtil.showErrorText(getApplicationContext(), R.string.nfc_input_legal_phone_toast,
                            errorTipLayout);
                } else {
                    InputCardNumVisaUtil.setErrorIconDismiss(errorTipLayout);
                }
            }
        });
        // Code input changes also refresh the button, since its state depends on the code.
        EditTextUtil.getEditTextChanged(verifyCodeInput.getEditText(), new IEditTextChanged() {
            @Override
            public void onTextChanged(String text, String editTextId) {
                refreshOpenBillButton();
            }
        });
    }

    /**
     * Enabled only when getSixDigitCode returns "YES". It is rechecked on phone and code text
     * changes.
     */
    private void refreshOpenBillButton() {
        // Only the code input is checked here, through getSixDigitCode; the phone number has no
        // effect on the button.
        if ("YES".equals(NonPayUtils.getSixDigitCode(verifyCodeInput))) {
            openBillButton.setEnabled(true);
        } else {
            openBillButton.setEnabled(false);
        }
    }

    private void checkPhoneInput() {
        if(TextUtils.isEmpty(phoneInput.getText().toString().trim())) {

        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open_bill) {
            checkPhoneInput();
        }
    }

    /**
     * Receives the code read by AutoFillSmsCodeHelper. The view update is posted with
     * runOnUiThread so the input is only touched on the UI thread.
     */
    class SmsMatchSuccessCallBack implements IReadSmsCodeCallBack {

        @Override
        public void onSmsCodeRead(final String smsCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null code is ignored; otherwise the cursor is moved to the end of the
                    // filled code.
                    if (smsCode != null) {
                        verifyCodeInput.setText(smsCode);
                        verifyCodeInput.setSelection(smsCode.length());
                    }
                }
            });

        }
    }

}
