/*
 * Lets the user move money from the electronic account to a bound bank card. setupLayout first
 * shows the session's account number, then queries the server for the account, balance and card
 * list. showPayCardList fills those views and the card selector from a QryPayCardList. The order
 * itself goes out from onActivityResult: a successful result under request code 400 carries a
 * password, which is sent with the entered amount and the currently selected card. onDestroy
 * closes the card popup and any loading dialog.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.AccountFormatter;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.MoneyFormatter;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.utils.StringUtil;
import com.caldenex.shexpress.util.ToastUtil;
import com.caldenex.shexpress.bean.BaseBean;
import com.caldenex.shexpress.bean.PayCard;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.ui.view.AccountsSelector;
import com.caldenex.shexpress.ui.view.MoneyEditText;

import java.util.List;

/**
 * 提现界面.
 * 提现时从服务器查询所绑定的银行卡。
 *
 */
public class WithdrawActivity extends BaseSecurityActivity {


    /**
     * Balance from the last card-list query. It is 0 until showPayCardList runs.
     */
    double balance;
    TextView balanceView;
    ImageView bankLogo;
    AccountsSelector cardSelector;
    MoneyEditText amountEdit;
    TextView accountNoView;
    TextView withdrawButton;
    private ImageView cardBackground;

    // 显示查询到的电子账号、余额和银行卡列表
    static void showPayCardList(WithdrawActivity activity, QryPayCardList list) {
        // The server's account number is used when present. If it is empty, the session's account
        // number is shown instead.
        activity.accountNoView.setText(AccountFormatter.formatAccount(StringUtil.isEmpty(list.getAccounts()
                .getEAccountNums()) ? activity.sessionManager.getAccountNo() : list.getAccounts().getEAccountNums()));
        activity.balance = list.getAccounts().getBalance();
        activity.balanceView.setText(MoneyFormatter.format(activity.balance));
        List<PayCard> payCardList = list.getPayCardList();
        // When no cards are returned, the selector gets neither a list nor a selection listener.
        if (payCardList != null && !payCardList.isEmpty()) {
            activity.cardSelector.setOnSelectedListener(new CardSelectedListener(activity));
            activity.cardSelector.setAcctsList(payCardList);
        }
    }

    @Override
    protected final void setupLayout() {
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_withdraw"));
        setActionBarTitle(resourceHelper.getString("sh_with_account_turn_out"));
        accountNoView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_eacctNo"));
        // Shown right away from the session and replaced once the card-list query returns.
        accountNoView.setText(AccountFormatter.formatAccount(sessionManager.getAccountNo()));
        balanceView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_balance"));
        bankLogo = (ImageView) findViewById(resourceHelper.getResourceId("id", "iv_banklogo"));
        cardBackground = (ImageView) findViewById(resourceHelper.getResourceId("id", "iv_bg_card"));
        amountEdit = (MoneyEditText) findViewById(resourceHelper.getResourceId("id", "edt_amount"));
        cardSelector = (AccountsSelector) findViewById(resourceHelper.getResourceId("id", "sh_card_selector"));
        withdrawButton = (TextView) findViewById(resourceHelper.getResourceId("id", "sh_withdraw_money"));

        TextView amountChinese = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_upcase"));

        cardBackground.setBackgroundDrawable(resourceHelper.getDrawable("sh_bg_eacct_card"));

        // 初始化输入框text changed事件监听，显示大写金额
        amountEdit.setOnAfterTextChanged(new AmountTextWatcher(this, amountChinese));
        // SubmitClickListener is given this activity. The withdraw order itself is sent only from
        // onActivityResult.
        findViewById(resourceHelper.getResourceId("id", "btn_submit")).setOnClickListener(new SubmitClickListener(this));
        LoadingDialog.show(this);
        RequestParams params = new RequestParams();
        // The card-list query starts as soon as the layout is built, behind a loading dialog.
        params.put("queryFlag", "1");
        params.put("method", "dbk.account.qryPayCardList");
        HttpRequest.send(this, params, QryPayCardList.class, new QueryPayCardCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extras = null;
        String password = null;
        switch (requestCode) {
            case 400:
                // A result that is not OK, or one with no extras, ends silently without a request.
                if (resultCode != RESULT_OK) {
                    return;
                }
                extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                password = extras.getString("EXTRA_RESULT");
                // The connection is checked after the password is read, so an offline attempt is
                // dropped with only a toast.
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtil.showToast(this, AppContext.getString("sh_no_network_check_setting"));
                    return;
                }
                LoadingDialog.show(this);
                // 提交提现请求
                RequestParams params = new RequestParams();
                // Amount and card are read when the result arrives, so they reflect the inputs at
                // that moment.
                params.put("txnAmt", amountEdit.getAmount() + "");
                params.put("cardNo", cardSelector.getCurrentAcct().getCardNo());
                params.put("pwd", password);
                params.put("method", "dbk.order.withdraw");
                HttpRequest.send(this, params, BaseBean.class, new WithdrawResultCallback(this));
                break;
            // Other request codes are ignored.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the card popup if it is still showing while the activity is destroyed.
        if (cardSelector.getPopWindow() != null && cardSelector.getPopWindow().isShowing()) {
            cardSelector.getPopWindow().dismiss();
        }
        LoadingDialog.dismiss();
    }

}
