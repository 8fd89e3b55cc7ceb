/*
 * Shows the details of one repayment record passed in the launching intent. onCreate inflates the
 * layout and caches its views before reading the record, because the record is written straight
 * into those views. A missing record closes the activity. Otherwise the amount, fee, target card,
 * payment source and transaction number are filled in, and the progress adapter is switched to the
 * state that matches the order status.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentRecords;
import com.huawei.wallet.business.paychange.function.repayment.ui.adapter.RepaymentProgressAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;

public class RepaymentRecordDetailActivity extends CoinMultiCommonBaseActivity {
    public static final String TAG = "RepaymentRecordDetailActivity";

    public HwTextView amountText;

    public HwTextView feeText;

    public HwTextView toText;

    public HwTextView fromText;

    public HwTextView orderText;

    public HwTextView tableTitle1;

    public HwTextView tableTitle2;

    public HwTextView tableTitle3;

    public HwTextView tableTitle4;

    public NoSrollListView progressList;

    public RepaymentProgressAdapter progressAdapter;

    /**
     * Record read from the intent extra; it is null only on the path that calls finish().
     */
    public RepaymentRecords repaymentRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate", false);
        initView();
        initData();
        initExtras();
    }

    private void initView() {
        // Elder mode picks a separate layout, and every id looked up below must exist in whichever
        // layout is inflated.
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_repayment_record_detail_elder : R.layout.activity_repayment_record_detail);
        showHead(R.string.loan_repay_record_detail_title);
        amountText = (HwTextView) findViewById(R.id.repayment_record_detail_amount);
        feeText = (HwTextView) findViewById(R.id.repayment_record_detail_fee);
        toText = (HwTextView) findViewById(R.id.repayment_record_detail_to);
        fromText = (HwTextView) findViewById(R.id.repayment_record_detail_from);
        orderText = (HwTextView) findViewById(R.id.repayment_record_detail_order);
        tableTitle1 = (HwTextView) findViewById(R.id.table_title_1);
        tableTitle2 = (HwTextView) findViewById(R.id.table_title_2);
        tableTitle3 = (HwTextView) findViewById(R.id.table_title_3);
        tableTitle4 = (HwTextView) findViewById(R.id.table_title_4);
        // Width caps apply only outside elder mode. Integer division drops the remainder: if 48dp
        // came to 144px on a 1080px screen, each title could be at most (1080 - 144) / 3 = 312px
        // wide.
        if (!ElderModeUtil.isElderModeActive()) {
            // Each table title gets a third of the screen width minus 48dp of margins
            int maxwidth = (getResources().getDisplayMetrics().widthPixels - UiUtil.dpToPx(this, 48.0f)) / 3;
            tableTitle1.setMaxWidth(maxwidth);
            tableTitle2.setMaxWidth(maxwidth);
            tableTitle3.setMaxWidth(maxwidth);
            tableTitle4.setMaxWidth(maxwidth);
        }
        progressList = (NoSrollListView) findViewById(R.id.repayment_detail_list);
        // The adapter is attached empty; updateViews later tells it which progress state to show.
        progressAdapter = new RepaymentProgressAdapter(this);
        progressList.setAdapter(progressAdapter);
    }

    private void initExtras() {
    }

    private void initData() {
        // This key must match the one the record list uses when it starts this screen.
        repaymentRecord = new SafeIntent(getIntent()).getParcelableExtra("recordInfoBundleKey");
        if (repaymentRecord == null) {
            LogPayChange.logWarn(TAG, "repaymentRecord is null", false);
            // Without a record there is nothing to show, so the screen closes instead of rendering
            // empty fields.
            finish();
        } else {
            updateViews();
        }
    }

    private void updateViews() {
        // Amount and service charge both go through centsToYuan and are formatted with the same
        // string resource.
        amountText.setText(getResources().getString(R.string.bankcard_creditcard_replayment_amount,
                PaychangeMoneyUtil.getInstance().centsToYuan(repaymentRecord.getAmount())));
        feeText.setText(getResources().getString(R.string.bankcard_creditcard_replayment_amount,
                PaychangeMoneyUtil.getInstance().centsToYuan(repaymentRecord.getServiceCharge())));
        toText.setText(getResources().getString(R.string.paychange_credit_card_info,
                repaymentRecord.getCreditIssuerName(), repaymentRecord.getCreditCardNo()));
        // TextUtils.equals accepts null, so a null repay type falls through to the last branch,
        // which clears the source text.
        if (TextUtils.equals("COIN", repaymentRecord.getRepayType())) {
            fromText.setText(getResources().getString(R.string.paychange_bank_account_choose_balance_new));
        } else if (TextUtils.equals("MFUND", repaymentRecord.getRepayType())) {
            fromText.setText(getResources().getString(R.string.paychange_fund_title));
        } else if (TextUtils.equals("BANKCARD", repaymentRecord.getRepayType())) {
            fromText.setText(getResources().getString(R.string.paychange_bank_info,
                    repaymentRecord.getDebitIssuerName(), repaymentRecord.getDebitCardNo()));
        } else {
            fromText.setText("");
            LogPayChange.logWarn(TAG, "repaymentRecord PayTypeInfo is other", false);
        }
        orderText.setText(repaymentRecord.getTransactionNo());
        // A status other than PROCESS, SUCCESS or FAIL, including null, leaves the adapter
        // untouched and is only logged; only the failure state receives the record's error info.
        if (TextUtils.equals("PROCESS", repaymentRecord.getOrderStatus())) {
            progressAdapter.showProcessingProgress();
        } else if (TextUtils.equals("SUCCESS", repaymentRecord.getOrderStatus())) {
            progressAdapter.showSuccessProgress();
        } else if (TextUtils.equals("FAIL", repaymentRecord.getOrderStatus())) {
            progressAdapter.showFailedProgress(repaymentRecord.getErrorInfo());
        } else {
            LogPayChange.logWarn(TAG, "repaymentRecord OrderStatus is other", false);
        }
    }
}
