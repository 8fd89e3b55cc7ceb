/*
 * Shows the screen that confirms a completed transfer-out. It reads the amount, the card digits,
 * the account type and a dialog flag from the launching intent's extras, then fills the amount and
 * tip views and sets up the two buttons. onCreate must call initView before initData, because
 * initData writes into the views that initView looks up. Each button starts its target with
 * CLEAR_TOP and SINGLE_TOP, so a copy of that activity already in the back stack is brought
 * forward and everything above it is closed, instead of a new copy being stacked.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeDetailActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ConfirmCoinDoneActivity extends BaseActivity implements View.OnClickListener {

    private Button successButton;

    private TextView amountView;

    private TextView bankCardNameView;

    private Button checkButton;

    private String amount;

    private String digits;

    private String accountType;

    /**
     * Read from the extras with a default of false; openCheckPage uses it to choose where the
     * check button leads.
     */
    private boolean confirmFromDialog;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        showHead(R.string.paychange_transfer_head);
        setContentView(R.layout.activity_coin_confirm_done);
        // Views must exist before initData runs, since initData calls setText on amountView and
        // bankCardNameView.
        initView();
        initData();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();

        // Without extras the views keep their layout text, and confirmFromDialog stays false, so
        // the check button opens TransferMessageActivity.
        if (bundle != null) {
            // The amount extra goes through descryptAegisPersistent before it is formatted; a
            // missing key hands that method an empty string.
            amount = CommonAegisAESManager.getInstance()
                                          .descryptAegisPersistent(bundle.getString("payChangeBundleKeyAmount", ""));
            amountView.setText(PaychangeMoneyUtil.getInstance().formatThousands(amount));
            digits = bundle.getString("payChangeBundleKeyDigits", "");
            confirmFromDialog = bundle.getBoolean("confimFromDialog", false);

            // Digits that are empty or contain a dot get the generic tip; anything else, for
            // example "1234", is formatted into the card-specific tip string.
            if (digits.isEmpty() || digits.contains(".")) {
                bankCardNameView.setText(getResources().getString(
                        R.string.paychange_confirm_coin_paychange_done_newtips));
            } else {
                bankCardNameView.setText(getResources().getString(R.string.paychange_confirm_coin_done_newtips, digits));
            }

            accountType = bundle.getString("payChangeBundleKeyAccountType", "");

            // Account type "2" hides the check button with INVISIBLE, which keeps its layout
            // space, unlike GONE.
            if ("2".equals(accountType)) {
                checkButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView() {
        successButton = findViewById(R.id.btn_confirmCoin_success);
        checkButton = findViewById(R.id.btn_confirmCoin_check);
        amountView = findViewById(R.id.tv_coinNum);
        bankCardNameView = findViewById(R.id.tv_paychange_bankcard_name);
        successButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // The success button always goes back to PayChangeDetailActivity, whatever the extras
        // said.
        if (R.id.btn_confirmCoin_success == arg0.getId()) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(mContext, PayChangeDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(mContext, intent);
        } else if (R.id.btn_confirmCoin_check == arg0.getId()) {
            openCheckPage();
        }
    }

    private void openCheckPage() {
        // A screen reached from the dialog returns to the detail page; otherwise the check button
        // opens TransferMessageActivity.
        if (confirmFromDialog) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(mContext, PayChangeDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(mContext, intent);
        } else {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(mContext, TransferMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(mContext, intent);
        }
    }

}
