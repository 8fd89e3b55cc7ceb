/*
 * Lets the user pay for the Product passed in EXTRA_PRODUCT, either from the e-account or from
 * another bank card. setupLayout fills in the amount and name, selects the other-account radio by
 * default and requests the pay card list, whose response goes to AccountListCallback. Static
 * helpers read and update the activity's package-private fields: startFastPay hands the selected
 * card, the product and the card list to FastPayActivity, and isBalanceEnough compares the amount
 * with the stored balance. A password result arriving in onActivityResult sends the payOrder
 * request, whose response goes to PayOrderCallback.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldenex.shexpress.bean.AddOrder;
import com.caldenex.shexpress.bean.PayCard;
import com.caldenex.shexpress.bean.PayOrder;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.ui.view.AccountsSelector;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.MoneyFormatter;
import com.caldenex.shexpress.util.RequestParams;

/***
 * 支付页面
 */
public class PayActivity extends BaseSecurityActivity {

    /**
     * Passed on unchanged to FastPayActivity by startFastPay.
     */
    QryPayCardList payCardList;
    Product product;
    TextView balanceView;
    RadioButton eAcctRadio;
    RadioButton otherAcctRadio;
    AccountsSelector accountsSelector;
    /**
     * Defaults to 0.0, so isBalanceEnough is false for any positive amount until a balance is
     * stored.
     */
    double balance;
    /**
     * Both flags start false and become true only through markBalanceQueried and
     * markCardListQueried.
     */
    boolean balanceQueried = false;
    boolean cardListQueried = false;

    // 使用当前选中的银行卡跳转到快捷支付页面
    static void startFastPay(PayActivity activity) {
        // Reads the card currently selected in accountsSelector, so setupLayout must already have
        // bound the selector.
        PayCard currentAcct = activity.accountsSelector.getCurrentAcct();
        Intent intent = new Intent(activity, FastPayActivity.class);
        intent.putExtra("EXTRA_PAY_CARD", currentAcct);
        intent.putExtra("EXTRA_PRODUCT", activity.product);
        intent.putExtra("EXTRA_PAY_CARD_LIST", activity.payCardList);
        // Non-insurance products get no EXTRA_ADD_ORDER_ID extra; for insurance products the id is
        // still null when EXTRA_ADD_ORDER was not supplied.
        if (activity.product.isInsurance()) {
            intent.putExtra("EXTRA_ADD_ORDER_ID", activity.getOrderId());
        }
        activity.startActivity(intent);
        // The result is set after launching, so whoever started this screen sees RESULT_OK once it
        // finishes.
        activity.setResult(RESULT_OK);
    }

    static boolean isBalanceEnough(PayActivity activity) {
        // Inclusive comparison of doubles with no rounding: an amount of 100.00 against a balance
        // of 100.00 counts as enough, against 99.99 it does not.
        return activity.product.getAmount() <= activity.balance;
    }

    static void markBalanceQueried(PayActivity activity) {
        activity.balanceQueried = true;
    }

    static void markCardListQueried(PayActivity activity) {
        activity.cardListQueried = true;
    }

    @Override
    protected final boolean validateExtras(Bundle extras) {
        product = (Product) extras.getSerializable("EXTRA_PRODUCT");
        // Returning false marks the extras invalid, and setupLayout then stops at ensureExtras
        // before any view is inflated.
        return product != null;
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) {
            return;
        }
        setContentView(resourceHelper.getIdentifier("layout", "sh_activity_pay"));

        balanceView = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_balance"));
        TextView amountView = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_amount"));
        amountView.setText(MoneyFormatter.formatAmount(product.getAmount()));
        TextView titleView = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_title"));
        titleView.setText(product.getProdName());

        accountsSelector = (AccountsSelector) findViewById(resourceHelper.getIdentifier("id", "acct_selector"));
        eAcctRadio = (RadioButton) findViewById(resourceHelper.getIdentifier("id", "rbtn_eacct"));
        otherAcctRadio = (RadioButton) findViewById(resourceHelper.getIdentifier("id", "rbtn_other_acct"));
        // Checked before the listeners are attached, so setting this default fires neither
        // OtherAcctCheckedListener nor EAcctCheckedListener.
        otherAcctRadio.setChecked(true);

        eAcctRadio.setOnCheckedChangeListener(new EAcctCheckedListener(this));
        otherAcctRadio.setOnCheckedChangeListener(new OtherAcctCheckedListener(this));

        View submitButton = findViewById(resourceHelper.getIdentifier("id", "btn_submit"));
        submitButton.setOnClickListener(new PaySubmitClickListener(this));

        // Smart-deposit products get the deposit title, and every other product gets the purchase
        // title.
        setActionBarTitle(product.isSmartDeposit() ? resourceHelper.getString("sh_pay_deposit")
                : resourceHelper.getString("sh_pay_buy"));

        // The dialog is shown before the card list request is sent; onDestroy also dismisses it.
        LoadingDialog.show(this);
        RequestParams params = new RequestParams();
        params.put("queryFlag", "1");
        params.put("method", "dbk.account.qryPayCardList");
        HttpRequest.send(this, params, QryPayCardList.class, new AccountListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 400 is handled, and its result carries the entered password in
            // EXTRA_RESULT. A canceled result or missing extras send nothing.
            case 400:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String password = extras.getString("EXTRA_RESULT");
                        LoadingDialog.show(this);
                        RequestParams params = new RequestParams();
                        // Insurance products are bought by units with buyMethod 0 and their order
                        // id, and all other products by amount with buyMethod 1 and a null
                        // orderId. For example, 3 units send buyAmt "3", while a non-insurance
                        // amount of 500.0 sends "500.0".
                        params.put("buyMethod", product.isInsurance() ? "0" : "1");
                        params.put("orderId", getOrderId());
                        params.put("prodId", product.getProdId());
                        params.put("buyAmt", product.isInsurance() ? product.getUnits() + "" : product.getAmount() + "");
                        params.put("accountType", "E");
                        params.put("pwd", password);
                        params.put("thirdType", "0001");
                        params.put("thirdUserId", sessionManager.getUserId());
                        params.put("method", "dbk.order.payOrder");
                        HttpRequest.send(this, params, PayOrder.class, new PayOrderCallback(this));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing a popup that is still showing keeps its window from outliving the activity.
        if (accountsSelector != null && accountsSelector.getPopWindow() != null
                && accountsSelector.getPopWindow().isShowing()) {
            accountsSelector.getPopWindow().dismiss();
        }
        LoadingDialog.dismiss();
    }

    final String getOrderId() {
        String orderId = null;
        // Returns null for non-insurance products and whenever the launching intent has no
        // AddOrder under EXTRA_ADD_ORDER.
        if (product.isInsurance()) {
            AddOrder addOrder = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                addOrder = (AddOrder) extras.getSerializable("EXTRA_ADD_ORDER");
            }
            if (addOrder != null) {
                orderId = addOrder.getOrderId();
            }
        }
        return orderId;
    }

}
