/*
 * Shows the result screen of a loan confirmation, with one of three layouts chosen from the
 * "ShowType" extra. onCreate picks the elder-mode or normal layout. initData then reads the show
 * type, amount and account from the launching intent, and initView fills the views from those
 * fields, so initData has to run first. When no account is passed, the account stored for the
 * inherited bankId is masked by anonymousAccount and shown instead. The back key, the home arrow
 * and the result button all end in finishPage, which returns to the loan borrow screen and closes
 * this one.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class CoinLoanConfirmSuccessActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener {
    public static final int MIN_ACCOUNT_LENGTH = 16;
    public static final String MASK_TEXT = "****";
    public static final String TAG = "CoinLoanConfirmSuccessActivity";
    public static final String SHOW_TYPE_KEY = "ShowType";
    public static final String ACCOUNT_NO_KEY = "AccountNo";
    public static final String MONEY_NUM_KEY = "MoneyNum";
    public static final String STATUS_PROCESSING = "Processing";
    public static final String STATUS_PROCESSED = "Processed";
    public static final String STATUS_TIMEOUT = "TimeOut";
    public static final String CUSTOMER_SERVICE_PHONE = "4000000000";
    public static final String CUSTOMER_SERVICE_HOTLINE = "4000000000";
    /**
     * These three fields are set by initData from the intent extras, and they stay null when the
     * launching intent carries no extras.
     */
    public String showType;
    public String accountNo;
    public String moneyNum;
    public TextView titleText;
    public TextView descText;
    public LinearLayout detailLayout;
    public TextView applyValueView;
    public TextView accountView;
    public HwButton confirmButton;
    public HwAdvancedCardView accountCardView;
    public HwColumnLinearLayout suggestLayout;

    /**
     * The content depends on showType. "Processing" hides the amount and the account card and
     * shows the suggestion block. "TimeOut" hides the whole detail block. Any other value,
     * including "Processed", null or an unknown type, shows the processed title with the amount
     * and the account.
     */
    private void initView() {
        this.suggestLayout = (HwColumnLinearLayout) findViewById(R.id.ll_suggest);
        this.accountCardView = (HwAdvancedCardView) findViewById(R.id.rel_account);
        this.confirmButton = (HwButton) findViewById(R.id.loanapply_result_btn);
        this.confirmButton.setOnClickListener(view -> {
            onClick(view);
        });
        this.titleText = (TextView) findViewById(R.id.loanapply_result);
        this.descText = (TextView) findViewById(R.id.loanapply_result_desc);
        this.detailLayout = (LinearLayout) findViewById(R.id.loanapply_result_detail);
        this.applyValueView = (TextView) findViewById(R.id.loanapply_result_apply_value);
        this.accountView = (TextView) findViewById(R.id.loanapply_result_account);
        if (STATUS_PROCESSING.equals(this.showType)) {
            this.applyValueView.setVisibility(View.INVISIBLE);
            this.accountCardView.setVisibility(View.INVISIBLE);
            this.suggestLayout.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.paychange_loan_comfirm_success_title);
            // The placeholders are swapped as literal text rather than through String.format, so
            // every "%1$s" and "%2$s" in the resource becomes a service number and any other token
            // stays as written.
            String desc = getResources().getString(R.string.paychange_loan_first_tips).replace("%1$s", CUSTOMER_SERVICE_PHONE).replace("%2$s", CUSTOMER_SERVICE_HOTLINE);
            this.descText.setText(desc);
        } else if (STATUS_TIMEOUT.equals(this.showType)) {
            this.detailLayout.setVisibility(View.GONE);
            this.titleText.setText(R.string.paychange_loan_comfirm_success_title);
            this.descText.setText(R.string.paychange_loan_loan_comfirm_timeout_des);
        } else {
            this.titleText.setText(R.string.paychange_loan_coinfirm_processed_title);
            // The resource is formatted with the integer 5 as its only argument.
            String desc2 = getResources().getString(R.string.paychange_loan_coinfirm_processed_desc, 5);
            this.descText.setText(desc2);
            this.applyValueView.setText(this.moneyNum);
            String accountTxt = getResources().getString(R.string.paychange_bank_account_loan_repayment_repay_account, this.accountNo);
            this.accountView.setText(accountTxt);
        }
    }

    private void initData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            this.showType = bundle.getString(SHOW_TYPE_KEY);
            this.accountNo = bundle.getString(ACCOUNT_NO_KEY);
            this.moneyNum = bundle.getString(MONEY_NUM_KEY);
        }
        // Only a missing or empty account extra triggers the fallback, so an account passed in the
        // intent is shown exactly as given. The fallback account is masked before it is displayed.
        if (TextUtils.isEmpty(this.accountNo)) {
            String tempAccountNo = MultiPayChangeAccountManage.getInstance().getAccountNo(this.bankId);
            this.accountNo = anonymousAccount(tempAccountNo);
        }
    }

    // Keeps only the first and last four characters; shorter accounts become empty
    public final String anonymousAccount(String account) {
        LogPayChange.info(TAG, "anonymousAccount", false);
        // Example: "1234567890123456" (16 characters) becomes "1234****3456", while a 15-character
        // account gives "". When StringUtil reports the input empty, it is returned unchanged, so
        // null stays null.
        if (!StringUtil.isEmpty(account, true)) {
            String anoy = "";
            if (account.length() >= 16) {
                anoy = account.substring(0, 4) + MASK_TEXT + account.substring(account.length() - 4);
            }
            LogPayChange.info(TAG, "anonymousAccount end", false);
            return anoy;
        }
        return account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int layoutResID;
        super.onCreate(savedInstanceState);
        // Both layouts need the same view ids, because initView uses the findViewById results
        // without null checks.
        if (ElderModeUtil.isElderMode()) {
            layoutResID = R.layout.activity_coinloan_confirm_success_elder;
        } else {
            layoutResID = R.layout.activity_coinloan_confirm_success;
        }
        setContentView(layoutResID);
        showHead(R.string.paychange_loan_loan_comfirm_result);
        // initData must come before initView, because the view setup branches on showType and
        // reads accountNo and moneyNum.
        initData();
        initView();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        finishPage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishPage();
    }

    /**
     * Closes the borrow screen by its class name, then starts CoinLoanBorrowActivity with
     * "FormEnd" set to true and the current bankId, and finally finishes this activity. The borrow
     * screen therefore learns that the flow has ended through its launching intent.
     */
    private void finishPage() {
        LogPayChange.info(TAG, "finishPage.", false);
        WalletActivityManager.finishActivityByName("com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanBorrowActivity");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, CoinLoanBorrowActivity.class);
        intent.putExtra("FormEnd", true);
        intent.putExtra("bankId", this.bankId);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.setFlags(603979776);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the result button leads to finishPage, and the instrumentation call runs for every
        // click.
        if (v.getId() == R.id.loanapply_result_btn) {
            finishPage();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
