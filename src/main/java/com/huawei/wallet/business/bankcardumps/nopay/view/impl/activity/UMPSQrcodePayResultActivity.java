/*
 * Shows the outcome of a UMPS QR code payment. The two static starters launch this page with a
 * success flag plus either a transaction item or an optional failure reason. onCreate binds the
 * views, wires the OK button to close the page, then reads the flag to fill the layout for success
 * or failure. The success branch shows merchant, amount and, when a non-zero service charge
 * exists, the charge and a struck-through total. The failure branch hides the amount rows and
 * shows the reason with a contact-merchant hint.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;

public class UMPSQrcodePayResultActivity extends BasePayActivity {
    /**
     * These intent keys are shared by the starters, initData and showPayFailed; a missing success
     * flag reads as false, which means failure.
     */
    public static final String KEY_IS_PAY_SUCCESS = "INTENT_KEY_IS_PAY_SUCCESS";
    public static final String KEY_PAY_FAILED_REASON = "INTENT_KEY_PAY_FAILED_REASON";
    public Button okButton;
    public TextView merchantName;
    public TextView payAmount;
    public ImageView resultImage;
    public TextView failNotice;
    public TextView resultTitle;
    public TextView chargeAmount;
    public RelativeLayout chargeLayout;
    public RelativeLayout totalLayout;
    public TextView totalAmount;
    public LinearLayout payLayout;
    public TextView seeRecordText;
    public LinearLayout topLayout;

    public static void startPaySuccess(Context context, UMPSTransactionItem transactionItem) {
        Intent intent = new Intent(context, UMPSQrcodePayResultActivity.class);
        // The flag is needed because the caller may pass a non-activity context, which cannot
        // start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_IS_PAY_SUCCESS, true);
        intent.putExtra("INTENT_KEY_UMPS_TRANSACTION_INFO", transactionItem);
        SafeStartActivityUtil.startActivityFromContext(context, intent);
    }

    public static void startPayFailed(Context context, String failReason) {
        Intent intent = new Intent(context, UMPSQrcodePayResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_IS_PAY_SUCCESS, false);
        // An empty or null reason is left out, so the failure page then has no reason extra to
        // show.
        if (!TextUtils.isEmpty(failReason)) {
            intent.putExtra(KEY_PAY_FAILED_REASON, failReason);
        }
        SafeStartActivityUtil.startActivityFromContext(context, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideHead();
        setContentView(R.layout.umps_qrcode_pay_result);
        // Views are bound first because both the listener setup and initData dereference them.
        initView();
        initListener();
        initData();
        KeyguardUtil.setShowWhenLocked(this);
    }

    private void initView() {
        this.merchantName = (TextView) findViewById(R.id.umps_mername);
        this.payAmount = (TextView) findViewById(R.id.umps_pay_amount);
        this.okButton = (Button) findViewById(R.id.umps_pay_result_ok);
        this.resultImage = (ImageView) findViewById(R.id.umps_pay_result_image);
        this.resultTitle = (TextView) findViewById(R.id.umps_pay_result_title);
        this.failNotice = (TextView) findViewById(R.id.umps_pay_result_fail_notice);
        this.chargeAmount = (TextView) findViewById(R.id.umps_pay_charge);
        this.chargeLayout = (RelativeLayout) findViewById(R.id.umps_pay_charge_layout);
        this.totalLayout = (RelativeLayout) findViewById(R.id.umps_pay_total_layout);
        this.payLayout = (LinearLayout) findViewById(R.id.umps_pay_layout);
        this.topLayout = (LinearLayout) findViewById(R.id.umps_ll_pay_result_top);
        this.totalAmount = (TextView) findViewById(R.id.umps_pay_total);
        this.seeRecordText = (TextView) findViewById(R.id.umps_see_record_tv);
        // ORs in Paint's strike-through flag (16) so the total amount is drawn crossed out while
        // the existing paint flags are kept.
        this.totalAmount.getPaint().setFlags(this.totalAmount.getPaint().getFlags() | 16);
    }

    private void initListener() {
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View view) {
                UMPSQrcodePayResultActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void initData() {
        // Without an intent there is nothing to show, so the page closes immediately.
        if (getIntent() == null) {
            finish();
        } else if (getIntent().getBooleanExtra(KEY_IS_PAY_SUCCESS, false)) {
            showPaySuccess();
        } else {
            showPayFailed();
        }
    }

    public final void showPayFailed() {
        // INVISIBLE keeps the space of the amount area in the layout, while GONE removes the
        // charge and total rows entirely.
        this.payLayout.setVisibility(View.INVISIBLE);
        this.merchantName.setVisibility(View.INVISIBLE);
        this.chargeLayout.setVisibility(View.GONE);
        this.totalLayout.setVisibility(View.GONE);
        this.failNotice.setVisibility(View.VISIBLE);
        this.seeRecordText.setVisibility(View.VISIBLE);
        this.resultTitle.setText(getString(R.string.pay_fail));
        // When startPayFailed omitted the reason, this key has no extra behind it.
        String stringExtra = new SafeIntent(getIntent()).getStringExtra(KEY_PAY_FAILED_REASON);
        this.failNotice.setText(stringExtra);
        this.seeRecordText.setText(getResources().getString(R.string.bankcard_umps_contact_merchant));
        this.resultImage.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.topLayout.getLayoutParams());
        // Gravity 16 is vertical centering, so the result block sits in the middle of its frame.
        layoutParams.gravity = 16;
        this.topLayout.setLayoutParams(layoutParams);
    }

    public final void showPaySuccess() {
        // Starting from an empty item means a missing or wrongly typed extra falls back to that
        // item instead of a failed cast.
        UMPSTransactionItem transactionItem = new UMPSTransactionItem();
        Serializable serializableExtra = getIntent().getSerializableExtra("INTENT_KEY_UMPS_TRANSACTION_INFO");
        if (serializableExtra instanceof UMPSTransactionItem) {
            transactionItem = (UMPSTransactionItem) serializableExtra;
        }
        String amount = transactionItem.getTrxAmt();
        String currency = transactionItem.getTrxCurrency();
        String charge = transactionItem.getServiceCharge();
        this.resultTitle.setText(getString(R.string.pay_success));
        this.merchantName.setText(transactionItem.getMerchantName());
        // The amount text is set only when both amount and currency are present; otherwise the
        // layout's default text stays.
        if (!(TextUtils.isEmpty(amount) || TextUtils.isEmpty(currency))) {
            this.payAmount.setText(CurrencyUtil.formatAmount(amount, currency));
        }
        // Only an empty charge or the exact string "0" hides the charge and total rows; a charge
        // such as "0.00" still shows them.
        if (TextUtils.isEmpty(charge) || "0".equals(charge)) {
            this.chargeLayout.setVisibility(View.GONE);
            this.totalLayout.setVisibility(View.GONE);
            return;
        }
        TextView textView = this.chargeAmount;
        StringBuilder sb = new StringBuilder();
        // The charge is shown with a leading minus; for example, charge "2" becomes "-" followed
        // by CurrencyUtil's formatting of 2 in the item's currency.
        sb.append("-");
        sb.append(CurrencyUtil.formatAmount(charge, currency));
        textView.setText(sb.toString());
        // The total comes from the item's own total field rather than from amount plus charge, and
        // uses the same currency.
        this.totalAmount.setText(CurrencyUtil.formatAmount(transactionItem.getTotalAmount(), currency));
    }
}
