/*
 * Shows a success summary for a finished recharge, deposit or H-coin purchase. It reads show_flag,
 * amount, tradeTime and bankPayEntity from the launching intent and finishes at once if any of
 * them is null. The Complete button and the Back key both return result code 2 with show_flag and
 * amount, which RechargeActivity's onActivityResult passes on to its own caller.
 */
package com.huawei.wallet.ui.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.pay.model.BankCard;
import com.huawei.pay.utils.PayAmountFormatter;
import com.huawei.pay.utils.AppEnvironment;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.util.BankCardFormatter;
import com.huawei.wallet.R;
import com.huawei.wallet.util.DateUtil;

public class ResultActivity extends CommonBaseActivity implements View.OnClickListener {
    private String showFlag;
    private String amount;
    private TextView resultText;
    private TextView resultAmountText;
    private TextView amountLabel;
    private String tradeTime;
    private BankCard bankCard;
    private TextView resultBankText;
    private TextView resultDateText;

    /**
     * Result code 2 matches what RechargeActivity treats as a finished flow.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("show_flag", this.showFlag);
        intent.putExtra("amount", this.amount);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.complete) {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (!AppEnvironment.isNoTitleDevice()) {
            requestWindowFeature(1);
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            this.showFlag = intent.getStringExtra("show_flag");
            this.amount = intent.getStringExtra("amount");
            this.tradeTime = intent.getStringExtra("tradeTime");
            this.bankCard = (BankCard) intent.getSerializableExtra("bankPayEntity");
        }
        // An empty tradeTime passes this check; only null values close the screen.
        if (this.showFlag == null || this.amount == null || this.tradeTime == null || this.bankCard == null) {
            finish();
            return;
        }
        setContentView(R.layout.result);
        if ("balance_recharge".equals(this.showFlag)) {
            showHead(R.string.huaweipay_balance_recharge);
        } else if ("balance_deposit".equals(this.showFlag)) {
            showHead(R.string.huaweipay_balance_deposit);
        } else if ("hcoin_recharge".equals(this.showFlag)) {
            showHead(R.string.hwpay_hcoin_recharge);
        }
        this.resultText = (TextView) findViewById(R.id.result_text);
        this.amountLabel = (TextView) findViewById(R.id.amount);
        this.resultAmountText = (TextView) findViewById(R.id.result_amount);
        this.resultBankText = (TextView) findViewById(R.id.result_bank);
        this.resultDateText = (TextView) findViewById(R.id.result_date);
        findViewById(R.id.complete).setOnClickListener(this);
        // Recharge and H-coin show the trade time as given; a deposit shows an expected arrival
        // date derived from it by DateUtil.formatDate.
        if ("balance_recharge".equals(this.showFlag) || "hcoin_recharge".equals(this.showFlag)) {
            this.amountLabel.setText(getString(R.string.huaweipay_recharge_amount));
            this.resultText.setText(getString(R.string.huaweipay_recharge_success));
            this.resultDateText.setText(getString(R.string.huaweipay_recharge_time, new Object[]{this.tradeTime}));
        } else if ("balance_deposit".equals(this.showFlag)) {
            this.amountLabel.setText(getString(R.string.huaweipay_deposit_amount));
            this.resultText.setText(getString(R.string.huaweipay_deposit_success));
            this.resultDateText.setText(getString(R.string.huaweipay_expected_time_to_account, new Object[]{DateUtil.formatDate(this.tradeTime)}));
        }
        // The amount string is parsed as a float before formatting, so a non-numeric amount throws
        // here.
        this.resultAmountText.setText(getString(R.string.huaweipay_balance_unit, new Object[]{PayAmountFormatter.formatAmount(Float.valueOf(this.amount).floatValue())}));
        this.resultBankText.setText(getString(R.string.hwpay_bank_card, new Object[]{getString(R.string.hwpay_debit_card_paytype, new Object[]{this.bankCard.bankName, BankCardFormatter.formatCardNumber(this.bankCard.cardNo)})}));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the Back key: the result is set before the key is passed on, so going back
        // also reports the finished flow.
        if (i == 4) {
            finishWithResult();
        }
        return super.onKeyDown(i, keyEvent);
    }
}
