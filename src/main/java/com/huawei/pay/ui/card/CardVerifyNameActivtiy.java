/*
 * Screen that asks for the cardholder's name and ID card number to verify a bank card, showing the
 * bank name, the card number tail and the bank logo above the inputs. onCreate takes bankPayEntity
 * from mInitParams and closes the screen at once when it is missing; otherwise it builds the two
 * inputs and attaches listener objects to them. startVerify shows progress and starts an auth
 * through WalletAuthManager with a WalletAuthCallback. The static helpers take the activity as an
 * argument and act on its fields and UI thread. sendVerifyResult ends the screen through
 * handleResult, and onAuthFail only shows a toast and drops the progress dialog.
 */
package com.huawei.pay.ui.card;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.pay.business.WalletAuthHolder;
import com.huawei.pay.business.WalletAuthManager;
import com.huawei.pay.logic.common.BankInfoHelper;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.ui.util.ToastUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.PayLog;

public class CardVerifyNameActivtiy extends CardBaseActivity {
    ClearEditTextWithLine idCardEditText;
    ClearEditTextWithLine nameEditText;
    BankPayEntity bankPayEntity;
    Button commitButton;

    // The commit button is enabled only with a name and a valid ID card number
    static void updateCommitButton(CardVerifyNameActivtiy activtiy) {
        // Reads all three view fields, so it can run only after onCreate has bound nameEditText,
        // idCardEditText and commitButton; before that it throws NullPointerException.
        String name = activtiy.nameEditText.getText().toString();
        String idCardNo = activtiy.idCardEditText.getText().toString();
        boolean enabled = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCardNo) && NumVerifyUtil.isValidIdCard(idCardNo);
        activtiy.commitButton.setEnabled(enabled);
    }

    static void showToast(CardVerifyNameActivtiy activtiy, int resId) {
        ToastUtil.show(activtiy, resId, 0);
    }

    static void sendVerifyResult(CardVerifyNameActivtiy activtiy, String result) {
        // Passes the fixed request code 20150428 and no Intent, so handleResult builds a fresh
        // one.
        activtiy.handleResult(20150428, result, null);
    }

    static void handleAuthFailed(CardVerifyNameActivtiy activtiy, String code) {
        // Only a fixed text is logged, not the failure code itself.
        PayLog.e("authFailed code", false);
        // A full-width "-1" code is handled apart from the other failure codes
        if ("\uff0d1".equals(code)) {
            // Both branches post through runOnUiThread, so the runnable's work happens on the main
            // thread whichever thread calls this method.
            activtiy.runOnUiThread(new AuthErrorRunnable(activtiy));
        } else {
            activtiy.runOnUiThread(new AuthFailedRunnable(activtiy, code));
        }
    }

    static void handleAuthPassed(CardVerifyNameActivtiy activtiy) {
        activtiy.runOnUiThread(new AuthPassedRunnable(activtiy));
    }

    /**
     * Ends the screen with the verification result ("0" passed) for the screen that started it.
     */
    final void handleResult(int requestCode, String result, android.content.Intent data) {
        // The progress dialog is closed before finish so it does not stay up once the screen ends.
        cancelProgress();
        // A given Intent is reused so its extras are kept, with requestCode and verifyResult added
        // on top.
        android.content.Intent intent = data != null ? data : new android.content.Intent();
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("verifyResult", result);
        // Any result other than exactly "0", null included, gives RESULT_CANCELED; for example "1"
        // yields RESULT_CANCELED and "0" yields RESULT_OK.
        setResult("0".equals(result) ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected final void onAuthFail(String backRippedData) {
        super.onAuthFail(backRippedData);
        // The screen stays open after this failure, so the user can commit again.
        ToastUtil.show(this, R.string.hwpay_net_server_unavailable, 0);
        cancelProgress();
        PayLog.e("onWalletNewAuthFail ", false);
    }

    @Override
    protected final void startVerify() {
        super.startVerify();
        showProgress(getString(R.string.loading));
        WalletAuthManager authManager = WalletAuthHolder.INSTANCE;
        // startAuth is called with the launch parameters, and the callback is given this activity.
        WalletAuthManager.startAuth(this.mInitParams, new WalletAuthCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInitParams may be null, in which case bankPayEntity stays null and the check below
        // closes the screen.
        if (this.mInitParams != null) {
            this.bankPayEntity = this.mInitParams.bankPayEntity;
        }
        if (this.bankPayEntity == null) {
            PayLog.i("mBankPayEntity in CardVerifyNameActivtiy is null.", false);
            finish();
            // Returning here skips setContentView and every view lookup on a screen that is
            // already finishing.
            return;
        }
        ActivityUtil.initWindow(this, false);
        showHead(R.string.hwpay_verify_name_title);
        setContentView(R.layout.hwpay_card_verify_ac);
        TextView bankNameView = (TextView) findViewById(R.id.verify_bank_name);
        String bankName = this.bankPayEntity.bankName;
        if (TextUtils.isEmpty(bankName)) {
            ((LinearLayout) findViewById(R.id.verify_card_layout)).setVisibility(View.GONE);
        } else {
            // "$" in the text stands for the card number tail
            String cardEnd = getString(R.string.credit_end).replace("$", Util.getLastDigits(this.bankPayEntity.cardNo, 4));
            // The shown text is the bank name with the tail text appended directly after it.
            bankNameView.setText(new StringBuffer(bankName).append(cardEnd).toString());
        }
        ImageView bankIconImgView = (ImageView) findViewById(R.id.verify_bank_icon);
        Drawable draw = Util.loadAssetDrawable(this.mContext, BankInfoHelper.getBankLogoPath(this.bankPayEntity.getBankCode()));
        int realWidth = draw.getIntrinsicHeight();
        int realHight = draw.getMinimumHeight();
        // The target is 24dp in pixels; sizes[0] and sizes[1] become the right and bottom bounds
        // of the drawable.
        int[] sizes = Util.scaleDimensions(realWidth, realHight, Util.dip2px(this.mContext, 24.0f));
        draw.setBounds(0, 0, sizes[0], sizes[1]);
        bankIconImgView.setImageDrawable(draw);
        View nameLayout = findViewById(R.id.verify_name);
        nameLayout.findViewById(R.id.cardinfo_tips_img).setVisibility(View.GONE);
        ((TextView) nameLayout.findViewById(R.id.cardinfo_title_tx)).setText(R.string.hwpay_cardinfo_name);
        this.nameEditText = (ClearEditTextWithLine) nameLayout.findViewById(R.id.cardinfo_input_edittx);
        this.nameEditText.setHint(R.string.hwpay_cardinfo_name_hint);
        // Names are cut at 20 characters by the length filter.
        this.nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        EditTextUtil.setTextChangedListener(this.nameEditText, new NameClearListener(this));
        View idCardLayout = findViewById(R.id.verify_id_card);
        idCardLayout.findViewById(R.id.cardinfo_tips_img).setVisibility(View.GONE);
        ((TextView) idCardLayout.findViewById(R.id.cardinfo_title_tx)).setText(R.string.hwpay_id_card_id_num);
        this.idCardEditText = (ClearEditTextWithLine) idCardLayout.findViewById(R.id.cardinfo_input_edittx);
        this.idCardEditText.setHint(R.string.hwpay_input_id_card_tips);
        // The ID number input is capped at 18 characters.
        this.idCardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        this.idCardEditText.setKeyListener(new IdCardKeyListener(this));
        EditTextUtil.setTextChangedListener(this.idCardEditText, new IdCardClearListener(this));
        this.idCardEditText.setOnFocusChangeListener(new IdCardFocusListener(this));
        this.commitButton = (Button) findViewById(R.id.verify_commit_bt);
        // Starts disabled because both fields begin empty, the same state updateCommitButton would
        // judge as disabled.
        this.commitButton.setEnabled(false);
        this.commitButton.setOnClickListener(new CommitClickListener(this));
    }
}
