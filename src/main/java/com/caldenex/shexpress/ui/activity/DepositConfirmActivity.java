/*
 * Confirmation step of a deposit. It takes a non-zero amount from EXTRA_AMOUNT, shows it formatted
 * and, when online, requests dbk.account.qryPayCardList with queryFlag 1 behind the LoadingDialog,
 * handing the QryPayCardList result to CardListCallback. startFastPay wraps the amount in a
 * Product with pay type 3 and opens FastPayActivity with the card chosen in the AccountsSelector
 * and the card list. It then sets this screen's result to RESULT_OK without finishing it.
 * onDestroy closes the selector popup and the dialog.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.ui.view.AccountsSelector;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.MoneyFormatter;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ToastUtil;

public class DepositConfirmActivity extends BaseActivity {
    double amount; // 传进来的有效数字
    AccountsSelector accountsSelector;
    /**
     * Read by startFastPay; no method in this class assigns it.
     */
    QryPayCardList payCardList;

    // 以所选卡片跳转到快捷支付页面
    static void startFastPay(DepositConfirmActivity activity) {
        Product product = new Product();
        product.setProductPayType(3);
        product.setAmount(activity.amount);
        activity.startActivityForResult(new Intent(activity, FastPayActivity.class)
                .putExtra("EXTRA_PAY_CARD", activity.accountsSelector.getCurrentAcct())
                .putExtra("EXTRA_PAY_CARD_LIST", activity.payCardList)
                .putExtra("EXTRA_PRODUCT", product), 800);
        // -1 is Activity.RESULT_OK; DepositActivity receives it for request 800 whenever this
        // screen later finishes.
        activity.setResult(-1);
    }

    @Override
    protected final boolean validateExtras(Bundle extras) {
        amount = extras.getDouble("EXTRA_AMOUNT");
        // getDouble gives 0.0 for a missing key, and its text "0.0" fails the check; an amount of
        // 12.5 gives "12.5" and passes.
        return !String.valueOf(amount).equals("0.0");
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) return;
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_deposit_confirm"));
        setActionBarTitle(getString("sh_init_action_bar_cunru"));
        TextView amountText = (TextView) findViewById(
                resourceHelper.getResourceId("id", "tv_amount")
        );
        amountText.setText(MoneyFormatter.format(amount));
        accountsSelector = (AccountsSelector) findViewById(
                resourceHelper.getResourceId("id", "acct_selector")
        );
        ((Button) findViewById(resourceHelper.getResourceId("id", "btn_submit")))
                .setOnClickListener(new ConfirmSubmitListener(this));

        // When offline, only a toast appears and the card list is not loaded.
        if (!NetworkMonitor.getInstance().isConnected()) {
            String mess = AppContext.getString("sh_no_network_check_setting");
            ToastUtil.showToast(this, mess);
        } else {
            LoadingDialog.show(this);
            RequestParams params = new RequestParams();
            params.put("queryFlag", "1");
            params.put("method", "dbk.account.qryPayCardList");
            HttpRequest.request(this, params, QryPayCardList.class, new CardListCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup that is still showing is dismissed so it does not outlive the activity's window.
        if (accountsSelector != null && accountsSelector.getPopWindow() != null
                && accountsSelector.getPopWindow().isShowing()) {
            accountsSelector.getPopWindow().dismiss();
        }
        LoadingDialog.dismiss();
    }
}
