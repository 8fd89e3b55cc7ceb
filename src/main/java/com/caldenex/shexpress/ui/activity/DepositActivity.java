/*
 * Entry screen for a deposit amount. setupLayout shows the account name and the formatted account
 * number from the session. It attaches a DepositAmountWatcher that is given the tv_upcase view,
 * and a submit listener. startDepositConfirm passes the entered amount to DepositConfirmActivity
 * under request code 800.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.caldenex.shexpress.ui.view.MoneyEditText;
import com.caldenex.shexpress.util.AccountFormatter;

public class DepositActivity extends BaseSecurityActivity {
    MoneyEditText amountEdit;  // 输入的数额

    // 跳转到存入确认页面
    static void startDepositConfirm(DepositActivity activity) {
        // DepositConfirmActivity reads EXTRA_AMOUNT with getDouble and closes itself when the
        // value is 0.0.
        activity.startActivityForResult(new Intent(activity, DepositConfirmActivity.class)
                .putExtra("EXTRA_AMOUNT", activity.amountEdit.getAmount()), 800);
    }

    @Override
    protected final void setupLayout() {
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_deposit"));
        setActionBarTitle(getString("sh_init_action_bar_cunru"));
        amountEdit = (MoneyEditText) findViewById(
                resourceHelper.getResourceId("id", "edt_amount")
        );
        // Removes any focus listener already set on the field.
        amountEdit.setOnFocusChangeListener(null);
        TextView textView = (TextView) findViewById(
                resourceHelper.getResourceId("id", "tv_upcase")
        );
        amountEdit.setOnAfterTextChanged(new DepositAmountWatcher(this, textView));
        TextView acctNameText = (TextView) findViewById(
                resourceHelper.getResourceId("id", "tv_eacctName")
        );
        acctNameText.setText(getAccountName());
        TextView acctNoText = (TextView) findViewById(
                resourceHelper.getResourceId("id", "tv_eacctNo")
        );
        acctNoText.setText(AccountFormatter.format(
                sessionManager.getAccountNumber())
        );
        findViewById(resourceHelper.getResourceId("id", "btn_submit"))
                .setOnClickListener(new DepositSubmitListener(this));
        // Initial focus goes to the account name view instead of the amount field.
        acctNameText.requestFocus();
    }
}
