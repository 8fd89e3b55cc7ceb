/*
 * Runs OTP entry as a half-screen dialog over an activity that sets no layout of its own. The base
 * activity drives the flow and calls the overridden hooks (showLoading, showError, showResend,
 * startCountdown, setUnionTipsHidden). Each hook forwards to the inner VerifyOtpDialog, whose
 * *OnUi methods hand the view changes to UIThread.runOnUiThread. The dialog holds its enclosing
 * activity, so its cancel button and back key end the activity through cancelFromDialog. On
 * destroy, the time since creation is reported as a BI event before the dialog is dismissed and
 * dropped, after which the dialog part of every hook does nothing.
 */
package com.huawei.wallet.bankcard.otp.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.token2onecard.ui.BaseEditDialog;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.LinkedHashMap;

/**
 * 半屏输入OTP
 *
 */
public class VerifyOtpHalfScreenActivity extends VerifyOtpBaseActivity {
    public static final String TAG = VerifyOtpHalfScreenActivity.class.getSimpleName();

    public VerifyOtpDialog verifyOtpDialog;

    /**
     * Returns true because this activity never calls setContentView; all visible UI belongs to the
     * dialog.
     */
    @Override
    public boolean isNoLayoutActivity() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Lets the open dialog re-fit its width when the configuration changes; skipped once
        // onDestroy has cleared the field.
        if (verifyOtpDialog != null) {
            verifyOtpDialog.adjustWidth();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog must exist before startGetOtp(), because the UI callbacks below
        // silently do nothing while verifyOtpDialog is null.
        verifyOtpDialog = new VerifyOtpDialog(this);
        startGetOtp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reported before the dialog is torn down, so the duration spans from getCreateTime() to
        // the moment of destruction.
        reportBiInfo();

        if (verifyOtpDialog != null) {
            verifyOtpDialog.hideDialog();
            // Cleared so that any hook arriving after destruction touches no views.
            verifyOtpDialog = null;
        }
    }

    @Override
    public void setUnionTipsHidden(boolean hidden) {
        if (verifyOtpDialog != null) {
            // The flag is inverted: hidden=true posts setTipsVisibility(false), which sets the
            // union tips text to GONE.
            verifyOtpDialog.setTipsVisibleOnUi(!hidden);
        }
    }

    @Override
    public void showError(String errorMessage) {
        // The base handling runs first, then the dialog switches to its error state with the error
        // input background.
        super.showError(errorMessage);
        if (verifyOtpDialog != null) {
            verifyOtpDialog.showErrorOnUi(errorMessage);
        }
    }

    @Override
    public void showLoading() {
        // Unlike showError, the base implementation is not called; loading shows the normal state
        // with the verify-password string as status and the progress bar visible.
        if (verifyOtpDialog != null) {
            verifyOtpDialog.showPasswordHintOnUi();
        }
    }

    @Override
  	public void showResend(String statusText) {
  		// Null or empty text is ignored inside updateTips, so the status line keeps its previous
  		// content.
  		if ( verifyOtpDialog != null) {
  			verifyOtpDialog.updateTipsOnUi(statusText);
  		}
  	}

    @Override
    public void startCountdown(int second, String errorMessage) {
        // The base starts the countdown, while the dialog shows the message in its neutral tips
        // style with the progress bar hidden.
        super.startCountdown(second, errorMessage);
        if (verifyOtpDialog != null) {
            verifyOtpDialog.showErrorTipsOnUi(errorMessage);
        }
    }

    public final void cancelActivity() {
        cancel();
    }

    /**
     * Static entry used by the inner dialog's cancel button and back key; it ends up in cancel()
     * of the base activity.
     */
    public static void cancelFromDialog(VerifyOtpHalfScreenActivity activity) {
        activity.cancelActivity();
    }

    private void reportBiInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Math.subtractExact throws ArithmeticException instead of wrapping if the subtraction
        // overflows; created at 1,000 ms and destroyed at 16,000 ms gives a duration of 15000.
        long biDuration = Math.subtractExact(System.currentTimeMillis(), getCreateTime());
        params.put("duration", biDuration + "");

        SafeIntent intent = new SafeIntent(getIntent());
        boolean realNameParams = UnionPayQuickPassAuthUtil.isAccountRealNameFlag();
        params.put("isRealNameFlag", realNameParams + "");
        LogC.i(TAG, "realNameParams is " + realNameParams);

        // The event name is handlerType followed by "_verify_otp", and the LinkedHashMap keeps
        // duration ahead of isRealNameFlag in the reported params.
        BankCardPackageReportUtil.reportCardBiWithParams(handlerType + "_verify_otp", CardBiInfo.getCardBiInfo(intent),
                params);
    }

    /**
     * Non-static inner class, so it can call the enclosing activity; it fills the view fields
     * declared in BaseEditDialog and adds the input frame, message line and progress bar.
     */
    public class VerifyOtpDialog extends BaseEditDialog implements View.OnClickListener {
        public View inputLayout;

        public HwTextView messageText;

        public View progressBar;

        public VerifyOtpDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public void initContent() {
            setContentView(R.layout.dialog_verify_code);
            contentView = findViewById(R.id.content_layout);
            codeInput = findViewById(R.id.ev_verify_code_input);
            statusText = findViewById(R.id.tv_verify_code_status);
            messageText = findViewById(R.id.tv_verify_code_msg);
            unionTipsText = findViewById(R.id.tv_union_code_tips);
            progressBar = findViewById(R.id.pb_verify_code);
            inputLayout = findViewById(R.id.ll_verify_code_layout);
            confirmView = findViewById(R.id.ok);

            // The system soft keyboard is kept off the code field; input comes from the keyboard
            // view bound below, which showDialog opens.
            disableSoftInputOnFocus(codeInput);

            // Tapping outside does nothing, so the dialog closes only through the cancel button,
            // the back key or hideDialog.
            setCanceledOnTouchOutside(false);

            findViewById(R.id.cancel).setOnClickListener(this);

            // In elder mode, both cancel and confirm get the elder text-link selector as
            // background.
            if (ElderModeUtil.isElderModeActive()) {
                findViewById(R.id.cancel).setBackground(
                        VerifyOtpHalfScreenActivity.this.getDrawable(R.drawable.text_click_link_selector_elder));
                confirmView.setBackground(
                        VerifyOtpHalfScreenActivity.this.getDrawable(R.drawable.text_click_link_selector_elder));
            }

            keyBoardView = findViewById(R.id.hwpay_keyboard_input);

            // Runs only after every view field, keyBoardView included, has been bound.
            VerifyOtpHalfScreenActivity.this.initListenerAfterViewCreate();
            adjustWidth();
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // A repeated click on the same id is dropped, but it is still passed to the click
            // instrumentation before returning.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (view.getId() == R.id.cancel) {
                LogC.i(logTag, "onClick cancel");
                // The dialog is dismissed and its keyboard hidden before the activity is
                // cancelled.
                hideDialog();
                VerifyOtpHalfScreenActivity.cancelFromDialog(VerifyOtpHalfScreenActivity.this);
            } else {
                LogC.i(logTag, "onClick other");
            }

            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void onBackPressed() {
            // The dialog's own back handling runs first, then the activity is cancelled just as
            // for the cancel button.
            super.onBackPressed();
            cancelFromDialog(VerifyOtpHalfScreenActivity.this);
        }

        private void showDialog() {
            LogC.d(logTag, "showDialog");
            show();
            // Each of the three show*State/showErrorTips methods calls this, so every state change
            // refocuses the code field and reopens the custom keyboard; updateTips does not.
            codeInput.requestFocus();
            keyBoardView.showKeyboard();
        }

        public void hideDialog() {
            LogC.i(logTag, "hideDialog");
            dismiss();
            keyBoardView.hideKeyboard();
        }

        /**
         * Waiting state: neutral input background, progress bar on, message cleared, loading set,
         * and confirm disabled until a later state re-enables it.
         */
        public final void showNormalState(String statusMessage) {
            showDialog();
            inputLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_verify_dialog_input_bg));
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(statusMessage);
            statusText.setTextColor(getContext().getResources().getColor(R.color.secondarycolor));
            messageText.setTextColor(getContext().getResources().getColor(R.color.secondarycolor));
            statusText.setClickable(false);
            messageText.setText("");
            loading = true;
            setConfirmEnable(false);
        }

        /**
         * Error state: progress bar off and the message in the theme colour, with statusText left
         * unchanged. Confirm is enabled only for a complete code; with codeLength 6, six typed
         * digits enable it and five keep it disabled.
         */
        public final void showErrorState(String errorMessage) {
            showDialog();
            inputLayout.setBackground(
                    getContext().getResources().getDrawable(R.drawable.shape_verify_dialog_input_error_bg));
            progressBar.setVisibility(View.GONE);
            messageText.setTextColor(getContext().getResources().getColor(R.color.wallet_theme_color));
            messageText.setText(errorMessage);
            setConfirmEnable(codeInput.getText().length() == codeLength);
            loading = false;
        }

        /**
         * Like the error state, but with the neutral background and secondary colours; it also
         * makes statusText unclickable.
         */
        public final void showErrorTips(String errorTips) {
            showDialog();
            inputLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_verify_dialog_input_bg));
            progressBar.setVisibility(View.GONE);
            statusText.setTextColor(getContext().getResources().getColor(R.color.secondarycolor));
            messageText.setTextColor(getContext().getResources().getColor(R.color.secondarycolor));
            statusText.setClickable(false);
            messageText.setText(errorTips);
            setConfirmEnable(codeInput.getText().length() == codeLength);
            loading = false;
        }

        public final void updateTips(String statusMessage) {
        	// Null or empty text changes nothing. Otherwise the status turns theme-coloured and
        	// clickable, and loading is set to true, without reopening the dialog.
        	if (!TextUtils.isEmpty(statusMessage)) {
        		statusText.setText(statusMessage);
        		statusText.setTextColor(getContext().getResources().getColor(R.color.wallet_theme_color));
        		statusText.setClickable(true);
        		loading = true;
        	}
        }

        public final void setTipsVisibility(boolean isVisible) {
            unionTipsText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        public void showPasswordHintOnUi() {
            // The string is read on the calling thread, and only the view update is posted.
            String code = getContext().getString(R.string.hwpay_verify_password);

            UIThread.runOnUiThread(() -> showNormalState(code));
        }

        /**
         * Hands the state change to UIThread.runOnUiThread, as every *OnUi method here does,
         * instead of touching views directly.
         */
        public void showErrorOnUi(String errorMessage) {
            UIThread.runOnUiThread(() -> showErrorState(errorMessage));
        }

        public void updateTipsOnUi(String tips) {
        	UIThread.runOnUiThread(() -> updateTips(tips));
        }

        public void showErrorTipsOnUi(String errorTips) {
            UIThread.runOnUiThread(() -> showErrorTips(errorTips));
        }

        public void setTipsVisibleOnUi(boolean isVisible) {
            UIThread.runOnUiThread(() -> setTipsVisibility(isVisible));
        }
    }
}
