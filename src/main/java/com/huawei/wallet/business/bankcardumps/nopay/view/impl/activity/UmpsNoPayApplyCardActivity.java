/*
 * Runs the verification-code step of activating a card. onCreate reads the open-card data from the
 * intent, shows an OTP hint built from its verify type and, except for type "3", asks the
 * presenter to send a code at once. The user can request more codes and, once at least four
 * characters are typed, submit them. ApplyCardPresenter drives the flow and calls back through the
 * IApplyCardView methods to toggle a progress dialog, run the countdown, show tips or errors, and
 * open the bind-success page. In HCE mode the page also checks that the DFBusiness feature loaded
 * and closes if it did not.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.hce.LogoutDeleteHceCardActivity;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.impl.ApplyCardPresenter;
import com.huawei.wallet.business.bankcardumps.nopay.view.inter.IApplyCardView;
import com.huawei.wallet.business.bankcardumps.nopay.view.widget.GetVerificationCodeView;
import com.huawei.wallet.business.bankcardumps.pay.UmpsBindCardSuccessActvity;
import com.huawei.wallet.business.financialcommon.api.base.mvp.MvpBaseActivity;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

public class UmpsNoPayApplyCardActivity extends MvpBaseActivity<ApplyCardPresenter> implements IApplyCardView {
    public static final String PAGE_NAME = "UmpsNoPayApplyCardPage";
    public static final int VERIFY_CODE_LENGTH = 4;
    public GetVerificationCodeView verificationCodeView;
    public TextView tipsText;
    public TextView nextButton;
    public EditText codeInput;

    @Override
    public void setSubmitEnabled(boolean show) {
        if (show) {
            showProgressDialog(getString(R.string.nfc_waiting_for_active_card));
        } else {
            dismissProgressDialog();
        }
    }

    public final void checkBundleDf() {
        // Only HCE mode loads the DFBusiness feature, and the load result is passed to
        // handleBundleResult.
        if (CommonUtil.isHceMode()) {
            BundleDFManager.getInstance().loadFeature(this, "DFBusiness", object -> handleBundleResult(object));
        }
    }

    private void initView() {
        this.verificationCodeView = (GetVerificationCodeView) findViewById(R.id.get_verification_code);
        this.tipsText = (TextView) findViewById(R.id.verifcation_code_tips);
        this.nextButton = (TextView) findViewById(R.id.add);
        this.codeInput = (EditText) findViewById(R.id.verifcation_code_input_et);
    }

    private void initListener() {
        this.verificationCodeView.setOnClickListener(view -> onGetVerifyCodeClick(view));
        this.nextButton.setOnClickListener(view -> onNextClick(view));
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Uses the literal 4, the same as VERIFY_CODE_LENGTH: "123" hides the next button,
                // while "1234" or longer shows it.
                if (StringUtil.isEmpty(text, true) || text.length() < 4) {
                    UmpsNoPayApplyCardActivity.this.nextButton.setVisibility(View.GONE);
                } else {
                    UmpsNoPayApplyCardActivity.this.nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    @Override
    public void setAgreementChecked(boolean start) {
        if (start) {
            this.verificationCodeView.startCountdown();
        } else {
            this.verificationCodeView.stopCountdown();
        }
    }

    @Override
    public void showErrorMessage5(String tips) {
        // Writes to the same tips text that handleOpenCardData fills with the OTP hint, replacing
        // it.
        this.tipsText.setText(tips);
    }

    // Type "3" does not request a verification code automatically.
    public final void handleOpenCardData(UmpsNoPayOpenCardIntentData data) {
        // The hint is shown before any code request, so the tips text is filled even for type "3".
        showErrorMessage5(ApplyCardPresenter.buildOtpHint(getApplication(), data.getVerifyType()));
        if (!data.getVerifyType().equals("3")) {
            getPresenter().sendVerifyCode();
        }
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void showToast9(String refId) {
        // In HCE mode, a logout intent pointing at LogoutDeleteHceCardActivity is registered with
        // the account manager before leaving.
        if (CommonUtil.isHceMode()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), LogoutDeleteHceCardActivity.class.getCanonicalName()));
            AccountManager.getInstance().setLogoutIntent(this, intent, 1, null);
        }
        Intent successIntent = new Intent(this, UmpsBindCardSuccessActvity.class);
        // The same refId is sent to the success page as both refId and issuer_id.
        successIntent.putExtra("refId", refId);
        successIntent.putExtra("issuer_id", refId);
        successIntent.putExtra("key_enterance", 0);
        successIntent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
        SafeStartActivityUtil.startActivity(this, successIntent);
        // Finishing removes this page, so going back from the success page does not return to code
        // entry.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showCardInfo(String message, final String errorCode) {
        // The confirm callback keeps errorCode so it can decide whether to close the page.
        showAlertDialog(getString(R.string.huaweipay_note), message,
                (dialogInterface, i) -> onDialogConfirm(errorCode, dialogInterface, i), getString(R.string.confirm));
    }

    /**
     * Rewrites a non-empty hint with an AbsoluteSizeSpan in dip units covering the whole text; 33
     * is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. With i = 15 the hint renders at 15dp whatever the
     * field's text size is.
     */
    public static void setHintSize(EditText editText, int i) {
        if (!TextUtils.isEmpty(editText.getHint())) {
            SpannableString spannableString = new SpannableString(editText.getHint());
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(i, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), 33);
            editText.setHint(new SpannedString(spannableString));
        }
    }

    @Override
    public ApplyCardPresenter createPresenter(Intent intent) {
        return new ApplyCardPresenter(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UiUtil.setupStatusBar(this);
        setContentView(R.layout.activity_umps_nopay_active_layout);
        showTitleText(getString(R.string.nfc_active_card_title));
        Serializable serializableExtra = new SafeIntent(getIntent()).getSerializableExtra("KEY_UmpsNoPayOpenCardIntentData");
        UmpsNoPayOpenCardIntentData data = null;
        if (serializableExtra instanceof UmpsNoPayOpenCardIntentData) {
            data = (UmpsNoPayOpenCardIntentData) serializableExtra;
        }
        // A missing or wrongly typed extra closes the page before any view is bound or the
        // presenter is used.
        if (data == null) {
            finish();
            return;
        }
        // Views must be bound before listeners are attached and before handleOpenCardData writes
        // the hint.
        initView();
        initListener();
        handleOpenCardData(data);
        // The size 15 is in dip, as set by setHintSize's AbsoluteSizeSpan.
        setHintSize(this.codeInput, 15);
        // This runs last, so a failed feature load can still close the page after a code request
        // may already have been sent.
        checkBundleDf();
    }

    // Anything other than a result of 0 means the feature module is unavailable, so the page closes.
    public final void handleBundleResult(Object object) {
        if (!(object instanceof Integer) || ((Integer) object).intValue() != 0) {
            // The failure is reported under this class name, with "onCreate" as the call site,
            // before the page closes.
            BundleDFManager.getInstance().reportFailure(UmpsNoPayApplyCardActivity.class.getSimpleName(), "onCreate");
            finish();
        }
    }

    @HAInstrumented
    private void onGetVerifyCodeClick(View view) {
        getPresenter().sendVerifyCode();
        NfcHianalyticsUtil.reportUserEventWithPage("action_click_get_verify_code_button", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNextClick(View view) {
        // Submits the text as typed; the button only becomes visible once the text has at least 4
        // characters.
        getPresenter().submitVerifyCode(this.codeInput.getText().toString());
        NfcHianalyticsUtil.reportUserEventWithPage("action_next_step", PAGE_NAME);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onDialogConfirm(String errorCode, DialogInterface dialogInterface, int i) {
        // Only error code 12095 closes the page. A non-numeric code parses to Integer.MIN_VALUE,
        // so for example "abc" leaves the page open after the dialog.
        if (12095 == StringUtil.parseInt(errorCode, Integer.MIN_VALUE)) {
            finish();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }
}
