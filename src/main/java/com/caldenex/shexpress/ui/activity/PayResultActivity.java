/*
 * Shows the outcome of a finished money operation for the Product in EXTRA_PRODUCT. setupLayout
 * chooses the title text, the amount format and whether the extra button is visible from the
 * product's pay type. It then wires the complete button and calls notifyMainHandler. Every finish
 * returns the user to ShMainActivity.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.util.MoneyFormatter;

public class PayResultActivity extends BaseActivity {

    private Product product;
    /**
     * Built from two string resources joined by a line break, and shown only for pay type 1
     * products whose isTianAn check passes.
     */
    String insuranceTipsText = getString("sh_alert_tilte_colon") + "\n"
            + getString("sh_pay_result_tips_insurance");

    @Override
    public void finish() {
        // CLEAR_TOP removes the activities stacked above an existing ShMainActivity instead of
        // adding a second copy. As a result every call to finish, including the default back
        // handling, lands on the main screen.
        Intent intent = new Intent(this, ShMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.finish();
    }

    @Override
    protected final boolean validateExtras(Bundle extras) {
        product = (Product) extras.getSerializable("EXTRA_PRODUCT");
        return product != null;
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) {
            return;
        }
        setContentView(resourceHelper.getIdentifier("layout", "sh_activity_results"));
        setActionBarTitle(resourceHelper.getString("sh_pay_result"));

        TextView titleView = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_result_title"));
        TextView moneyView = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_money"));
        TextView tipsView = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_tips"));
        Button toHuaWeiButton = (Button) findViewById(resourceHelper.getIdentifier("id", "btn_to_hua_wei"));
        toHuaWeiButton.setOnClickListener(new HuaWeiClickListener(this));

        // Pay types 1 to 5 each choose their own title resource. Any other value leaves the title
        // and the amount as the layout defines them.
        if (product.getProductPayType() == 1) {
            // For type 1 the amount is set in plain format here and is then overwritten by
            // whichever branch below runs.
            moneyView.setText(MoneyFormatter.formatAmountPlain(product.getAmount()));
            if (product.isTianAn()) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(insuranceTipsText);
            }
            if (product.isSmartDeposit()) {
                titleView.setText(resourceHelper.getString("sh_pay_result_deposit_money_success"));
                moneyView.setText(MoneyFormatter.formatAmountPlain(product.getAmount()));
            } else {
                titleView.setText(resourceHelper.getString("sh_pay_success"));
                moneyView.setText(MoneyFormatter.formatAmountWith(true, product.getAmount(), false));
            }
        } else if (product.getProductPayType() == 3) {
            // Type 3 is the only type that sets RESULT_OK for the caller.
            setResult(RESULT_OK);
            titleView.setText(resourceHelper.getString("sh_pay_result_deposit_success"));
            moneyView.setText(MoneyFormatter.formatAmountWith(true, product.getAmount(), false));
        } else if (product.getProductPayType() == 2) {
            // Types 2, 4 and 5 hide the extra button, while types 1 and 3 leave it visible.
            toHuaWeiButton.setVisibility(View.GONE);
            titleView.setText(resourceHelper.getString("sh_pay_result_turn_out_success"));
            moneyView.setText(MoneyFormatter.formatAmountWith(true, product.getAmount(), false));
        } else if (product.getProductPayType() == 4) {
            toHuaWeiButton.setVisibility(View.GONE);
            titleView.setText(resourceHelper.getString("sh_pay_result_get_back_success"));
            moneyView.setText(MoneyFormatter.formatAmountWith(true, product.getAmount(), false));
        } else if (product.getProductPayType() == 5) {
            toHuaWeiButton.setVisibility(View.GONE);
            // For type 5 the title and amount are filled in only when isTianAn holds.
            if (product.isTianAn()) {
                titleView.setText(resourceHelper.getString("sh_pay_result_return_insurance_success"));
                moneyView.setText(MoneyFormatter.formatAmountWith(true, product.getAmount(), false));
            }
        }
        
        Button submitButton = (Button) findViewById(resourceHelper.getIdentifier("id", "btn_submit"));
        submitButton.setText(resourceHelper.getString("sh_complete"));
        submitButton.setOnClickListener(new CompleteClickListener(this));
        
        // Runs after all views are set, whatever the pay type.
        notifyMainHandler();
    }

}
