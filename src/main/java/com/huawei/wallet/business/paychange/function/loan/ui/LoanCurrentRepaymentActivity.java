/*
 * Shows the amount, principal and interest of a current repayment passed in as cents, and after
 * the pay password is verified, applies repayment for each loan in turn. Loan numbers, amounts and
 * total amounts arrive as three parallel lists. repayIndex walks them, and each presenter
 * callback, success or failure, records the outcome and applies the next loan. After the last
 * loan, a message through LocalHandler ends the flow: any failure opens the multi-result failure
 * page, otherwise the due-repayment result page receives per-loan details. The verified
 * ClientPassInfo is kept and reused for every loan in the chain.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayApplyPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayApplyViewInterface;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoanCurrentRepaymentActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, LoanRepayApplyViewInterface {

    /**
     * Index into the three parallel loan lists of the loan whose apply request is outstanding; it
     * equals the list size once every loan has answered.
     */
    public int repayIndex = 0;

    public String totalPrincipal;

    public String totalInterest;

    public String totalAmount;

    public String errorMsg;

    public String errorCode;

    public String causeMsg;

    /**
     * Built once after password verification and sent with each loan's apply request.
     */
    public ClientPassInfo clientPassInfo;

    public TextView paymentAmountText;

    public TextView remainInterestText;

    public TextView remainCapitalText;

    public TextView serviceByText;

    public TextView repaymentTipText;

    public Button applyButton;

    /**
     * Outcomes of the chained requests; only whether failRecords is empty decides which result
     * page opens.
     */
    public List<RepayRecord> successRecords = new ArrayList<>();

    public List<RepayRecord> failRecords = new ArrayList<>();

    public LoanRepayApplyPresenter repayApplyPresenter;

    /**
     * loanNoList, loanAmountList and loanTotalAmountList are indexed together, one entry per loan,
     * and are replaced by the lists from the intent.
     */
    public ArrayList<String> loanNoList = new ArrayList<>();

    public ArrayList<String> loanAmountList = new ArrayList<>();

    public ArrayList<String> loanTotalAmountList = new ArrayList<>();

    public final LocalHandler handler = new LocalHandler(this);

    public static final String TAG = "LoanCurrentRepaymentActivity";
    public static final String TOTAL_AMOUNT_KEY = "loan_repay_total_amount";
    public static final String TOTAL_PRINCIPAL_KEY = "loan_repay_total_principal";
    public static final String TOTAL_INTEREST_KEY = "loan_repay_total_interest";
    public static final String LOAN_NO_LIST_KEY = "loan_repay_loan_no_list";
    public static final String LOAN_AMOUNT_LIST_KEY = "loan_repay_loan_amount_list";
    public static final String LOAN_TOTAL_AMOUNT_LIST_KEY = "loan_repay_loan_total_amount_list";
    public static final int MSG_REPAY_DONE = 1001;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * when the activity is gone the message is logged and dropped.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<LoanCurrentRepaymentActivity> activityRef;

        public LocalHandler(LoanCurrentRepaymentActivity loanCurrentRepaymentActivity) {
            this.activityRef = new WeakReference<>(loanCurrentRepaymentActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LoanCurrentRepaymentActivity loanCurrentRepaymentActivity = this.activityRef.get();
            if (loanCurrentRepaymentActivity == null) {
                LogPayChange.error(LoanCurrentRepaymentActivity.TAG, "LoanRepayPlanQueryActivity is null.", false);
                return;
            }
            LoanCurrentRepaymentActivity.handleRepayMessage(loanCurrentRepaymentActivity, message);
        }
    }

    /**
     * Static bridge that lets the nested handler reach the private onRepayMessage.
     */
    public static void handleRepayMessage(LoanCurrentRepaymentActivity activity, Message message) {
        activity.onRepayMessage(message);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repayment is not applied here; the apply requests start from onPayPassVerifySuccess.
        if (R.id.loan_current_repayment_apply_bt == view.getId()) {
            showPayPassPrompt();
        } else {
            LogPayChange.debug(TAG, "onClick others", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecureKeyboardUtil.setSecureFlag(this);
        setContentView(R.layout.activity_loan_current_repayment);
        showHead(R.string.paychange_loan_repay_current_repayment);
        // initView must come first, because initIntentData writes the amounts into the text views
        // that initView binds.
        initView();
        initIntentData();
        UiUtil.adaptRootView(findViewById(R.id.root));
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogPayChange.info(TAG, "the errorCode is " + str, false);
    }

    @Override
    public void setPwdCustomerView() {
        // Builds the custom content for the pay-password prompt from the total amount with a yen
        // sign and the balance of the account for bankId, and stores it in pwdCustomerView.
        String p = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(this.totalAmount));
        View inflate = LayoutInflater.from(this).inflate(R.layout.paychange_pwd_tradevalue_bank, null);
        TextView textView = (TextView) inflate.findViewById(R.id.paychange_pwd_tradeValue);
        TextView textView2 = (TextView) inflate.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        textView.setText(p);
        Object[] balanceArgs = {PaychangeMoneyUtil.getInstance().centsToYuan(MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId))};
        textView2.setText(getString(R.string.paychange_bank_account_choose_balance, balanceArgs));
        this.pwdCustomerView = inflate;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.loan_repayment_tip);
        this.repaymentTipText = textView;
        // The reminder string is filled with the fixed arguments 1 and 2.
        textView.setText(getString(R.string.paychange_bank_account_loan_repayment_reminder_des_new, Integer.valueOf(1), Integer.valueOf(2)));
        this.paymentAmountText = (TextView) findViewById(R.id.loan_current_payment_amount);
        this.applyButton = (Button) findViewById(R.id.loan_current_repayment_apply_bt);
        this.remainCapitalText = (TextView) findViewById(R.id.loan_remain_capital_amount);
        this.remainInterestText = (TextView) findViewById(R.id.loan_remain_interest_amount);
        this.serviceByText = (TextView) findViewById(R.id.loan_tv_service_by);
        this.applyButton.setOnClickListener(this);
        setServiceByText();
    }

    /**
     * Without extras nothing is read, which leaves the presenter unset and the lists empty. Each
     * amount is kept as cents and shown converted to yuan with thousands separators. The presenter
     * is created only here, so a repayment can only start after this has run.
     */
    private void initIntentData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras == null) {
            return;
        }
        this.totalAmount = extras.getString(TOTAL_AMOUNT_KEY, "");
        this.paymentAmountText.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.totalAmount)));
        this.totalPrincipal = extras.getString(TOTAL_PRINCIPAL_KEY, "");
        this.remainCapitalText.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.totalPrincipal)));
        this.totalInterest = extras.getString(TOTAL_INTEREST_KEY, "");
        this.remainInterestText.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.totalInterest)));
        this.repayApplyPresenter = new LoanRepayApplyPresenter(this);
        this.loanNoList = extras.getStringArrayList(LOAN_NO_LIST_KEY);
        this.loanAmountList = extras.getStringArrayList(LOAN_AMOUNT_LIST_KEY);
        this.loanTotalAmountList = extras.getStringArrayList(LOAN_TOTAL_AMOUNT_LIST_KEY);
    }

    @Override
    public void showRepayApplyDetail(CoinLoanRepayApplyResponse coinLoanRepayApplyResponse) {
        LogPayChange.info(TAG, "loanRepayApplySuccess", false);
        if (coinLoanRepayApplyResponse == null) {
            return;
        }
        // Trace for three loans: verification applies loan 0; each success raises repayIndex to 1
        // and then 2, applying loans 1 and 2; the third callback makes it 3, equal to the list
        // size, and MSG_REPAY_DONE is queued. A null response returns before this point, so the
        // chain stops and no done message is sent.
        this.repayIndex++;
        this.successRecords.add(coinLoanRepayApplyResponse.getRepayRecord());
        // Apply the loans one by one; notify the handler after the last one.
        if (this.repayIndex == this.loanNoList.size()) {
            Message obtain = Message.obtain();
            obtain.what = 1001;
            this.handler.sendMessage(obtain);
        } else {
            this.repayApplyPresenter.applyRepay(this.clientPassInfo, this.loanNoList.get(this.repayIndex), "3", this.loanAmountList.get(this.repayIndex));
        }
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_loanrepay_next_repay_apply");
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        LogPayChange.info(TAG, "repay verify success.", false);
        // The int is mapped through FINGER_TYPE_MAP_READONLY to the verification type that is
        // stored together with the password string.
        this.clientPassInfo = ClientPassInfo.generateClientPassInfo(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(i), str);
        // The index is reset so each verification applies from the first loan; the progress dialog
        // shown next stays up until onRepayMessage cancels it.
        this.repayIndex = 0;
        showProgress(getResources().getString(R.string.paychange_loan_repay_loading_progress));
        this.repayApplyPresenter.applyRepay(this.clientPassInfo, this.loanNoList.get(this.repayIndex), "3", this.loanAmountList.get(this.repayIndex));
    }

    @Override
    public void showRepayApplyResult(CoinLoanRepayApplyResponse coinLoanRepayApplyResponse) {
        LogPayChange.info(TAG, "loanRepayApplyFail", false);
        // A failure does not stop the chain: the index advances and the next loan is still
        // applied. An empty RepayRecord is added because onRepayMessage only checks whether
        // failRecords is empty.
        this.repayIndex++;
        RepayRecord repayRecord = new RepayRecord();
        this.failRecords.add(repayRecord);
        if (this.repayIndex == this.loanNoList.size()) {
            Message obtain = Message.obtain();
            obtain.what = 1001;
            this.handler.sendMessage(obtain);
        } else {
            this.repayApplyPresenter.applyRepay(this.clientPassInfo, this.loanNoList.get(this.repayIndex), "3", this.loanAmountList.get(this.repayIndex));
        }
        // These fields are overwritten by each failure, so the result page shows the last
        // failure's messages. sendMessage only queues the done message rather than handling it
        // inline.
        this.errorMsg = coinLoanRepayApplyResponse.getErrorCodeMsg(null);
        this.causeMsg = coinLoanRepayApplyResponse.getCauseCodeMsg("");
        this.errorCode = coinLoanRepayApplyResponse.getErrorCode();
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail", "action_paychange_loanrepay_next_repay_apply");
    }

    /**
     * Fills the service text only when bankId is set; BankTextFilterUtil inserts the bank name
     * into the string resource.
     */
    public final void setServiceByText() {
        if (this.bankId != null) {
            String string = getResources().getString(R.string.paychange_deposit_interest_rate_bottom_service);
            this.serviceByText.setText(BankTextFilterUtil.fillBankName(this, this.bankId, string));
        }
    }

    private void onRepayMessage(Message message) {
        // 1001 is MSG_REPAY_DONE. Any failed loan sends the user to the failure page with the last
        // error message and code, even if other loans succeeded.
        if (1001 == message.what) {
            cancelProgress();
            if (this.failRecords.size() > 0) {
                String string = getString(R.string.paychange_loan_repayment_repay);
                String string2 = getString(R.string.paychange_loan_repayment_repay_fail);
                PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, string, string2, this.errorMsg, this.errorCode, this.causeMsg, "", getBankId6()));
                finish();
                return;
            }
            // On full success the due-repayment result page receives the formatted total, the
            // marker currentRepay and one NextRepayDetails for each loan.
            String s = PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.totalAmount));
            Intent safeIntent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            ArrayList<NextRepayDetails> arrayList = new ArrayList<>();
            for (int i = 0; i < this.loanNoList.size(); i++) {
                // Each detail is created from an empty Parcel through CREATOR, then given the loan
                // number and total amount from the same index of the parallel lists.
                NextRepayDetails createFromParcel = NextRepayDetails.CREATOR.createFromParcel(Parcel.obtain());
                createFromParcel.setLoanNo(this.loanNoList.get(i));
                createFromParcel.setRepayTotalAmount(this.loanTotalAmountList.get(i));
                arrayList.add(createFromParcel);
            }
            bundle.putParcelableArrayList("loan_repay_loaninfo", arrayList);
            bundle.putString("loan_repay_amount", s);
            bundle.putString("loan_repay_front", "currentRepay");
            safeIntent.putExtras(bundle);
            safeIntent.setClass(this, LoanRepayDueApplyResultActivity.class);
            SafeStartActivityUtil.safeStartActivity(this, safeIntent);
            finish();
        }
    }
}
