/*
 * Shows the outcome screen after a loan repayment request. onCreate inflates the layout, then
 * readIntentExtras copies the amount, repay type and from-detail flag into fields, and initView
 * draws them together with the masked bank account for the inherited bankId, so the two must run
 * in that order. The result button, the header back arrow and the system back key all go through
 * finishWithResult, which gives the caller result code 10001 when the screen was opened from a
 * detail page and 10002 otherwise.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

public class LoanRepayApplyResultActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener {
    public static final String EXTRA_REPAY_AMOUNT = "loan_repay_amount";
    public static final String EXTRA_REPAY_TYPE = "loan_repay_type";
    public static final int RESULT_CODE_FROM_DETAIL = 10001;
    public static final int RESULT_CODE_NORMAL = 10002;
    public static final String TAG = "LoanRepayApplyResultActivity";
    public static final String MASK_TEXT = "****";
    public static final int MIN_ACCOUNT_LENGTH = 16;
    public HwButton resultButton;
    public TextView amountText;
    public TextView accountText;
    public TextView repayModeText;
    /**
     * Labels for repay types 1 to 3, looked up by type minus one; the array length also bounds the
     * range check in initView.
     */
    public Integer[] repayModeNames = {Integer.valueOf(R.string.paychange_repay_record_type1_new), Integer.valueOf(R.string.paychange_repay_record_type2_new), Integer.valueOf(R.string.paychange_repay_record_type3_new)};
    public boolean fromDetail;
    public String repayAmount;
    public String repayType;

    /**
     * Keeps the first four and last four characters with MASK_TEXT between, so the 16-character
     * "1234567890123456" becomes "1234****3456". Input of 15 or fewer characters yields an empty
     * string, so no partial number is shown, and input that StringUtil counts as empty is returned
     * unchanged; the literal 16 here matches MIN_ACCOUNT_LENGTH.
     */
    private String maskAccount(String account) {
        LogPayChange.logWarn(TAG, "anonymousAccount", false);
        if (StringUtil.isEmpty(account, true)) {
            return account;
        }
        if (account.length() >= 16) {
            account = account.substring(0, 4) + MASK_TEXT + account.substring(account.length() - 4);
        } else {
            account = "";
        }
        LogPayChange.logWarn(TAG, "anonymousAccount end", false);
        return account;
    }

    private void initView() {
        this.resultButton = findViewById(R.id.loan_repay_apply_rusult_bt);
        this.resultButton.setOnClickListener(this);
        this.amountText = findViewById(R.id.loan_repay_apply_result_value);
        this.accountText = findViewById(R.id.loan_repay_apply_result_account);
        this.repayModeText = findViewById(R.id.paychange_loan_repayment_repay_mode);
        this.amountText.setText(this.repayAmount);
        // The account line shows only the masked form of the number stored for this bankId.
        this.accountText.setText(getString(R.string.paychange_bank_account_loan_repayment_repay_account, new Object[]{maskAccount(MultiPayChangeAccountManage.getInstance().getAccountBankNum(this.bankId))}));
        // The type text becomes a number with 1 passed as the fallback; only 1 to 3 pick a label,
        // so "2" shows the second entry while "0" or "4" leave the label as the layout has it.
        int repayTypeInt = StringUtil.parseInt(this.repayType, 1);
        if (repayTypeInt > 0 && repayTypeInt < this.repayModeNames.length + 1) {
            this.repayModeText.setText(this.repayModeNames[repayTypeInt - 1].intValue());
        }
    }

    private void readIntentExtras() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            // Missing keys fall back to type "1", an empty amount and not-from-detail; with no
            // extras at all the fields keep their defaults.
            this.repayType = bundle.getString("loan_repay_type", "1");
            this.repayAmount = bundle.getString("loan_repay_amount", "");
            this.fromDetail = bundle.getBoolean("loan_repay_from_detail", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repay_apply_result);
        showHead(R.string.paychange_loan_repayment_repay);
        readIntentExtras();
        initView();
        UiUtil.applyCurrentPadding(findViewById(R.id.loan_repay_apply_result));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogPayChange.logWarn(TAG, "onClick:", false);
        if (v.getId() == R.id.loan_repay_apply_rusult_bt) {
            LogPayChange.logWarn(TAG, "onClick: resultBtn", false);
            finishWithResult();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The only exit path of this screen; the caller tells a repay started from a detail page
     * (10001) from a normal one (10002) by this code.
     */
    public final void finishWithResult() {
        if (this.fromDetail) {
            setResult(10001);
        } else {
            setResult(10002);
        }
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(TAG, "onClick: onHomeRetrunArrowClick", false);
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(TAG, "onClick: onBackPressed", false);
        finishWithResult();
    }
}
