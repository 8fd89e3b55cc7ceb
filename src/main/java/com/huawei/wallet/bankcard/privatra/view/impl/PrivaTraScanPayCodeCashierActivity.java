/*
 * Runs the checkout screen for a scanned pay code, which is opened through startActivity with the
 * code as an extra. onCreate builds the views and hands the code to the presenter. The presenter
 * then calls back through the view interface to show loading, order details, a failure dialog or
 * an add-account hint. Tapping pay passes a double-click and network check, then opens the base
 * class's password verification, and its success asks the presenter to confirm the payment.
 * Destroying the screen clears the scan-pay card held by PrivaTraTransactionCardUtil.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraScanPayCodePresenter;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBasePayActivity;
import com.huawei.wallet.bankcard.privatra.view.inter.IPrivaTraScanPayCodeCachierView;
import com.huawei.wallet.bankcard.privatra.view.listener.BlueAccountAddListener;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.DismissLoadingRunnable2;

/**
 * Cashier screen for a scanned Privatra pay code. The presenter drives it, and every view callback
 * posts its UI work to the main thread.
 */
public class PrivaTraScanPayCodeCashierActivity extends PrivaTraBasePayActivity implements IPrivaTraScanPayCodeCachierView {
    private TextView merchantNameView = null;
    private TextView orderAmountView = null;
    private TextView accountNameView = null;
    private ImageView bankIconView = null;
    private View payButton = null;
    private View orderDetailLayout = null;
    /**
     * Built during field initialisation with this activity as its view, so the presenter exists
     * before onCreate runs.
     */
    private PrivaTraScanPayCodePresenter presenter = new PrivaTraScanPayCodePresenter(this);

    /**
     * The "paycode" extra key must match the key read in readPayCodeFromIntent, or the presenter
     * receives null.
     */
    public static void startActivity(Context context, String payCode) {
        Intent intent = new Intent(context, PrivaTraScanPayCodeCashierActivity.class);
        intent.putExtra("paycode", payCode);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.nfc_name);
        setContentView(R.layout.activity_privatra_cashier_layout);
        // Views are looked up before the listener is bound and before the presenter gets the code,
        // because presenter callbacks write into these fields.
        initViews();
        bindListeners();
        readPayCodeFromIntent();
    }

    private void initViews() {
        this.merchantNameView = (TextView) findViewById(R.id.merchant_name);
        this.orderAmountView = (TextView) findViewById(R.id.order_amount);
        this.accountNameView = (TextView) findViewById(R.id.account_name);
        this.bankIconView = (ImageView) findViewById(R.id.bank_icon);
        this.payButton = findViewById(R.id.pay_button);
        this.orderDetailLayout = findViewById(R.id.order_detail_layout);
    }

    private void bindListeners() {
        this.payButton.setOnClickListener(this::onPayClick);
    }

    /**
     * Payment starts only when checkPayPreconditions returns false.
     */
    private void onPayClick(View v) {
        if (!checkPayPreconditions(this.payButton)) {
            showVerifyPayDialogOrGotoSetPasswd();
        }
    }

    /**
     * Returns true to block payment: on a repeated tap of the same view id, or with no network,
     * where it also shows a toast.
     */
    private boolean checkPayPreconditions(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return true;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            return true;
        }
        return false;
    }

    @Override
    public void onPayPassVerifySuccess(String pwdType, int pwdLength) {
        super.onPayPassVerifySuccess(pwdType, pwdLength);
        // Completes the flow begun in onPayClick: once the password is verified, the presenter
        // confirms the payment.
        this.presenter.confirmPay();
    }

    @Override
    public void onPayPassVerifyFail(String failedInfo, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(failedInfo, response);
    }

    private void readPayCodeFromIntent() {
        // SafeIntent reads the extra, and a missing extra yields null, which is passed to the
        // presenter unchanged.
        String payCode = new SafeIntent(getIntent()).getStringExtra("paycode");
        this.presenter.dealWithPayCode(payCode);
    }

    private void showProgressDialog(String message) {
        showProgress(message);
    }

    @Override
    public void showLoading(String message) {
        runOnUiThread(() -> showProgressDialog(message));
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new DismissLoadingRunnable2(this));
    }

    @Override
    public void showOrderInfo(String merchantName, String orderAmount, PrivaTraCardInfo cardInfo) {
        runOnUiThread(() -> displayOrderInfo(merchantName, orderAmount, cardInfo));
    }

    private void displayOrderInfo(String merchantName, String orderAmount, PrivaTraCardInfo cardInfo) {
        this.orderDetailLayout.setVisibility(View.VISIBLE);
        this.merchantNameView.setText(merchantName);
        this.orderAmountView.setText(orderAmount);
        // The alias is appended only when it is non-empty, so a display name "Card" with alias
        // "Main" shows as "Card(Main)", and an empty alias leaves "Card".
        String accountName = cardInfo.getBcCardDisplayName();
        if (!TextUtils.isEmpty(cardInfo.getAliasName())) {
            accountName = accountName + "(" + cardInfo.getAliasName() + ")";
        }
        this.accountNameView.setText(accountName);
        // The default bank card picture is the placeholder used for the logo URL load.
        HwGlideUtil.loadImage(this.bankIconView, R.drawable.bank_card_default_pic, cardInfo.getLogoUrl(), 2);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showPayFailedDialog(String message) {
        runOnUiThread(() -> showErrorDialog(message));
    }

    private void showErrorDialog(String message) {
        // The dialog has a single button whose click finishes the activity, so every pay failure
        // ends the cashier screen.
        BankCardUtil.showSingleButtonDialog(this, null, message, getString(R.string.hwpay_about_know), this::onConfirmClick);
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        finishActivity();
    }

    private void showQrCodeDetectedDialog() {
        // Both buttons end the screen: cancel just finishes, while the second button first runs
        // the add-account flow.
        BankCardUtil.showMessageDialog(this, null, "QR code detected, please add Privatra service to pay", getString(R.string.cancel), getString(R.string.hwpay_about_know), this::onCancelClick, this::onAddAccountClick);
    }

    @Override
    public void showAddBlueAccountHintDialog() {
        runOnUiThread(this::showQrCodeDetectedDialog);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        finishActivity();
    }

    private void onAddAccountClick(DialogInterface dialog, int which) {
        // Passing null is harmless because BlueAccountAddListener.onClick never reads its View
        // argument.
        new BlueAccountAddListener(this).onClick(null);
        finishActivity();
    }

    @Override
    public void onDestroy() {
        // The scan-pay card is cleared before the superclass tears down the activity.
        PrivaTraTransactionCardUtil.clearScayPayCard();
        super.onDestroy();
    }
}
