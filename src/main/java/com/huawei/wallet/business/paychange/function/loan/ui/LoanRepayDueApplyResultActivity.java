/*
 * Shows the outcome of a due-loan repayment: the paid amount, the masked repayment account and,
 * when loan details were passed, a list of the loans involved. onCreate inflates the layout, reads
 * the amount, bank id, loan list and front flag from the launching intent, then binds them to
 * views. The result button, the back key and the header return arrow all go through
 * navigateToBorrow, which brings the borrow screen forward and finishes this one.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanDueRepayResultAdapter;
import com.huawei.wallet.business.paychange.function.loan.ui.widget.LoanListView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class LoanRepayDueApplyResultActivity extends CommonBaseActivity implements View.OnClickListener {
    public static final String AMOUNT_KEY = "loan_repay_amount";

    /**
     * Inserted between the kept first and last four characters when an account is masked.
     */
    public static final String ANONYMOUS = "****";

    public static final String FRONT_KEY = "loan_repay_front";

    public static final String LOAN_INFO_KEY = "loan_repay_loaninfo";

    /**
     * For an account shorter than this, anonymizeAccount returns an empty string, so no account
     * digits are shown.
     */
    public static final int MIN_ACCOUNT_LENGTH = 16;

    public static final String TAG = "LoanRepayDueApplyResultActivity";

    public TextView amountView;

    public TextView accountView;

    public ArrayList<NextRepayDetails> loanInfoList;

    public LoanListView loanListView;

    public HwButton resultButton;

    public String repayAmount;

    public String bankId;

    /**
     * Set from the intent and passed to the result list adapter. It stays false when the front
     * extra is absent or empty.
     */
    public boolean repayFront = false;

    // Keeps only the first and last four digits of a full-length account number
    private String anonymizeAccount(String accountNum) {
        LogPayChange.logWarn(TAG, "anonymousAccount", false);
        // Null or blank input is returned unchanged. Example: the 16-character value
        // 1234567812345678 becomes 1234****5678, while a 15-character value gives an empty string.
        if (StringUtil.isEmpty(accountNum, true)) {
            return accountNum;
        }
        String cardNumber = "";
        if (accountNum.length() >= MIN_ACCOUNT_LENGTH) {
            cardNumber = accountNum.substring(0, 4) + ANONYMOUS + accountNum.substring(accountNum.length() - 4);
        }
        LogPayChange.logWarn(TAG, "anonymousAccount end", false);
        return cardNumber;
    }

    private void navigateToBorrow() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, CoinLoanBorrowActivity.class);
        // The borrow screen receives the bank id and a flag saying it was reached from the
        // repayment result.
        intent.putExtra("bankId", bankId);
        intent.putExtra("fromRepaySuccessPage", true);
        // With CLEAR_TOP and SINGLE_TOP, a borrow activity already in the task has the screens
        // above it removed and receives this intent instead of being recreated. finish() then
        // removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    private void readExtras() {
        Intent repayIntent = new SafeIntent(getIntent());
        Bundle data = repayIntent.getExtras();
        if (data != null) {
            repayAmount = data.getString(AMOUNT_KEY, "");
            bankId = data.getString("bankId");
            // Any of these fields may stay null or at its default when the launching intent lacks
            // the extra. initView accepts a null loan list.
            loanInfoList = data.getParcelableArrayList(LOAN_INFO_KEY);
            // Any non-empty value under the front key counts as true. The value itself is not read
            // any further.
            if (!TextUtils.isEmpty(data.getString(FRONT_KEY, ""))) {
                repayFront = true;
            }
        }
    }

    private void initView() {
        resultButton = (HwButton) findViewById(R.id.loan_repay_apply_rusult_bt);
        resultButton.setOnClickListener(this);
        amountView = (TextView) findViewById(R.id.loan_repay_apply_result_value);
        accountView = (TextView) findViewById(R.id.loan_repay_apply_result_account);
        loanListView = (LoanListView) findViewById(R.id.payment_pay_result_list);
        // repayAmount is shown as received, with only a yuan sign in front. It is an empty string
        // when the extra is missing.
        amountView.setText("¥" + repayAmount);
        accountView.setText(getString(R.string.paychange_bank_account_loan_repayment_repay_account,
                anonymizeAccount(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId))));
        // When no loan details were passed, the list is left without an adapter.
        if (loanInfoList != null && !loanInfoList.isEmpty()) {
            LoanDueRepayResultAdapter adapter = new LoanDueRepayResultAdapter(loanInfoList, this, repayFront);
            loanListView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogPayChange.logWarn(TAG, "onClick: onBackPressed", false);
        // Back leads to the borrow screen, the same as the header arrow and the result button, not
        // to whatever screen was below this one.
        navigateToBorrow();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogPayChange.logWarn(TAG, "onClick:", false);
        if (view.getId() == R.id.loan_repay_apply_rusult_bt) {
            LogPayChange.logWarn(TAG, "onClick: resultBtn", false);
            navigateToBorrow();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repay_due_apply_result);
        showHead(R.string.paychange_loan_repayment_repay);
        // readExtras must run before initView, because initView reads the amount, bank id and loan
        // list that readExtras fills.
        readExtras();
        initView();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        LogPayChange.logWarn(TAG, "onClick: onHomeRetrunArrowClick", false);
        navigateToBorrow();
    }
}
