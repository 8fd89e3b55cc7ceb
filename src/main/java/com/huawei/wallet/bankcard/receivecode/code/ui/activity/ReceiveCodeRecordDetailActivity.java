/*
 * Shows the details of one receive code transaction, passed in the launching intent as a
 * serialized TransInfo under the key bank_card_tran_record. The payer name and payer comment rows
 * are hidden when their value is empty. Every other field is written as it comes from the
 * transaction.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionTypeUtil;
import com.huawei.wallet.util.CurrencyUtil;

public class ReceiveCodeRecordDetailActivity extends BaseActivity {
    public static final String TAG = "ReceiveCodeRecordDetail";

    public TextView amountView;

    public TableRow payeeNameRow;

    public TextView payeeNameView;

    public TextView payeeCardView;

    public TextView receiveCardView;

    public TextView transTimeView;

    public TextView certificateNumView;

    public TextView payerCommentView;

    public TableRow payerCommentRow;

    /**
     * Read from the intent in initData; if the extra is missing it stays null and every view keeps
     * its layout default.
     */
    public TransInfo transInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");
        setContentView(R.layout.activity_receive_code_record_detail_layout);
        // initView has to run first, because initData writes into the view fields that initView
        // binds.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
    }

    private void initView() {
        UiUtil.adaptRootLayout(findViewById(R.id.root));
        amountView = (TextView) findViewById(R.id.arcrdl_tv_amount);
        // This row shows the payer's name, which initData fills from getPayerName.
        payeeNameRow = (TableRow) findViewById(R.id.arccdl_tv_payee_name_row);
        payeeNameView = (TextView) findViewById(R.id.arccdl_tv_payee_name);
        payeeCardView = (TextView) findViewById(R.id.arccdl_tv_payee_card);
        receiveCardView = (TextView) findViewById(R.id.arccdl_tv_receive_card);
        transTimeView = (TextView) findViewById(R.id.arccdl_tv_trans_time);
        certificateNumView = (TextView) findViewById(R.id.arccdl_tv_certificate_num);
        payerCommentView = (TextView) findViewById(R.id.arccdl_tv_payer_comment);
        payerCommentRow = (TableRow) findViewById(R.id.payer_comment_row);
    }

    private void initData() {
        // The title is set before the extra is read, so the page has a title even when no
        // transaction is passed.
        setTitle(R.string.bankcard_receive_code_record_detail_title);
        SafeIntent intent = new SafeIntent(getIntent());
        transInfo = (TransInfo) intent.getSerializableExtra("bank_card_tran_record");
        if (transInfo == null) {
            return;
        }
        // The amount goes through MoneyUtils.formatAmount and then CurrencyUtil.formatCurrency,
        // and TransactionTypeUtil combines the result with the transaction type for display.
        String amount = CurrencyUtil.formatCurrency(mContext, MoneyUtils.formatAmount(transInfo.getAmount()), "", false);
        amountView.setText(TransactionTypeUtil.formatAmountWithType(amount, transInfo.getTransType()));
        // A null or empty payer name hides the whole row rather than leaving a blank label;
        // otherwise the row is set visible explicitly.
        if (TextUtils.isEmpty(transInfo.getPayerName())) {
            payeeNameRow.setVisibility(View.GONE);
        } else {
            payeeNameRow.setVisibility(View.VISIBLE);
            payeeNameView.setText(transInfo.getPayerName());
        }
        if (TextUtils.isEmpty(transInfo.getPayerComments())) {
            payerCommentRow.setVisibility(View.GONE);
        } else {
            payerCommentRow.setVisibility(View.VISIBLE);
            payerCommentView.setText(transInfo.getPayerComments());
        }
        // The payer card number is inserted into the bankcard_bankcard_tail format string, while
        // the receiving card info is shown as it comes.
        payeeCardView.setText(getString(R.string.bankcard_bankcard_tail, transInfo.getPayerCardNo()));
        receiveCardView.setText(transInfo.getTransCardInfo());
        transTimeView.setText(transInfo.getTransDate());
        // The certificate number shown is the transaction's order number.
        certificateNumView.setText(transInfo.getOrderNo());
    }
}
