/*
 * Shows the details of one pay-change bill, taken from the extras of the starting intent. onCreate
 * picks the elder or normal layout, sets the header, binds every view field in initView and then
 * fills them in initData. initData must run after initView, because it writes to the fields that
 * initView assigns. The title row and the remark row are chosen by the string order type and the
 * "IN" fund flow, in updateDescription and updateRemark. A missing extra becomes an empty string,
 * so rows show blank text rather than failing.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.bill.util.PayChangeBillUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.Locale;

public class PayChangeBillInfoDetailActivity extends BasePayActivity {
    /**
     * View fields stay null until initView runs, so any method that uses them depends on onCreate
     * having reached initView.
     */
    public LinearLayout companyLayout;
    public TextView companyName;
    public TextView incomeTime;
    public TextView amount;
    public TextView title;
    public TextView orderStatus;
    public TextView paymentMethod;
    public TextView payType;
    public LinearLayout productLayout;
    public TextView productName;
    public TextView remarkText;
    public LinearLayout remarkLayout;
    public TextView remarkLable;
    public TextView tradeNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define every id that initView looks up, or findViewById returns null
        // and initData fails on the first setText.
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_paychange_bill_info_detail_elder
                : R.layout.activity_paychange_bill_info_detail);
        showHead(R.string.paychange_finance_detail_bill_title);
        initView();

        // Runs last, once all views are bound.
        initData();
    }

    private void initView() {
        this.title = ((TextView)findViewById(R.id.paychange_bill_detail_title));
        this.amount = ((TextView)findViewById(R.id.paychange_bill_detail_amount));
        this.productName = ((TextView)findViewById(R.id.paychange_bill_detail_product_name));
        this.companyName = ((TextView)findViewById(R.id.paychange_bill_detail_company_name));
        this.payType = ((TextView)findViewById(R.id.paychange_bill_detail_pay_type));
        this.paymentMethod = ((TextView)findViewById(R.id.paychange_bill_detail_payment_method));
        this.tradeNumber = ((TextView)findViewById(R.id.paychange_bill_detail_trade_number));
        this.incomeTime = ((TextView)findViewById(R.id.paychange_bill_detail_income_time));
        this.orderStatus = ((TextView)findViewById(R.id.paychange_bill_detail_order_status));
        this.productLayout = ((LinearLayout)findViewById(R.id.paychange_bill_detail_product_ll));
        this.companyLayout = ((LinearLayout)findViewById(R.id.paychange_bill_detail_company_ll));
        this.remarkLayout = ((LinearLayout)findViewById(R.id.paychange_bill_detail_remark_ll));
        this.remarkLable = ((TextView)findViewById(R.id.paychange_bill_detail_remark_text));
        this.remarkText = ((TextView)findViewById(R.id.paychange_bill_detail_remark));
    }

    private void initData() {
        // When the intent has no extras, every view keeps the text and visibility given in the
        // layout.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogPayChange.logWarn("PayChangeBillInfoDetailActivity", "getIntentData bundle is null.", false);
            return;
        }
        // transParty is used four ways: as the payment method text, as the title argument, as the
        // remark for types "3" and "4", and as the fallback company name.
        String transParty = bundle.getString("transParty", "");
        this.paymentMethod.setText(transParty);
        this.amount.setText(bundle.getString("billAmount", ""));
        // The spoken description puts the amount into a string resource after the money symbol is
        // stripped; Locale.ENGLISH keeps the format independent of the device locale.
        this.amount.setContentDescription(String.format(Locale.ENGLISH, getResources().getString(R.string.add_mode_pay_number),
                ContentDescriptionUtil.removeMoneySymbol(bundle.getString("billAmount", ""))));
        this.payType.setText(bundle.getString("billPaymentType", ""));
        this.tradeNumber.setText(bundle.getString("billNo", ""));
        this.incomeTime.setText(bundle.getString("billTime", ""));

        String fundFlow = bundle.getString("fundFlow", "");
        String orderType = bundle.getString("orderType", "");
        String billDesc = bundle.getString("billDesc", "");
        String orderStatus = bundle.getString("orderStatus", "");
        String billRemark = bundle.getString("billRemark", "");
        this.orderStatus.setText(PayChangeBillUtil.getOrderStatusText(orderType, orderStatus, fundFlow));
        // billDesc goes in as paymentTypePrompt and transParty as description, so the title falls
        // back to billDesc for unlisted types.
        updateDescription(orderType, fundFlow, billDesc, transParty);
        updateRemark(orderType, transParty, billRemark, fundFlow);
        // The company row is only filled for these order types
        if ((TextUtils.equals(orderType, "98")) || (TextUtils.equals(orderType, "5")) || (TextUtils.equals(orderType, "6")) || (TextUtils.equals(orderType, "7"))) {
            if (bundle.containsKey("billCompanyName")) {
                this.companyName.setText(bundle.getString("billCompanyName"));
            } else {
                this.companyName.setText(transParty);
            }
            int trimToEmptyVisibility = TextUtils.isEmpty(this.companyName.getText().toString().trim()) ? 8 : 0;
            this.companyLayout.setVisibility(trimToEmptyVisibility);
        }
        // Without the key the product row is left as the layout defines it; with an empty or
        // whitespace-only value it is set to GONE.
        if (bundle.containsKey("billProductName")) {
            this.productName.setText(bundle.getString("billProductName"));
            int trimToEmptyVisibility = TextUtils.isEmpty(this.productName.getText().toString().trim()) ? 8 : 0;
            this.productLayout.setVisibility(trimToEmptyVisibility);
        }
    }

    /**
     * GONE, unlike INVISIBLE, also frees the row's space in the parent layout.
     */
    public final void setViewHidden(View view, boolean isEmpty) {
        if (isEmpty) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    // Sets the title line according to the order type and the direction of the fund flow
    public final void updateDescription(String orderType, String fundFlow, String paymentTypePrompt, String description) {
        // For example, orderType "2" with fundFlow "IN" shows the transfer-in text built from
        // transParty; any other flow, including empty, shows transfer-out.
        if (TextUtils.equals(orderType, "2")) {
            if (TextUtils.equals(fundFlow, "IN")) {
                this.title.setText(getString(R.string.paychange_bill_info_deatail_desc_transfer_in, new Object[]{description}));
            } else {
                this.title.setText(getString(R.string.paychange_bill_info_deatail_desc_transfer_out, new Object[]{description}));
            }
        } else if (TextUtils.equals(orderType, "99")) {
            // Refunds use transParty without checking the fund flow.
            this.title.setText(getString(R.string.paychange_bill_info_deatail_desc_transfer_refund, new Object[]{description}));
        } else if (TextUtils.equals(orderType, "13")) {
            if (TextUtils.equals(fundFlow, "IN")) {
                // Type "13" ignores transParty and fills the same template with a withdrawal or
                // sign label, again chosen by whether fundFlow is "IN".
                this.title.setText(this.mContext.getString(R.string.paychange_zero, new Object[]{this.mContext.getResources().getString(R.string.paychange_order_desc_zero_withdrawal_type)}));
            } else {
                this.title.setText(this.mContext.getString(R.string.paychange_zero, new Object[]{this.mContext.getResources().getString(R.string.paychange_order_desc_zero_sign_type)}));
            }
        } else {
            // Unknown order types are logged and shown with billDesc as the title.
            LogPayChange.logWarn("PayChangeBillInfoDetailActivity", "other orderType = " + orderType, false);
            this.title.setText(paymentTypePrompt);
        }
    }

    // Fills the remark row, or hides it for order types without a remark
    public final void updateRemark(String orderType, String transParty, String billRemark, String fundFlow) {
        if (TextUtils.equals(orderType, "2")) {
            // The row is hidden when billRemark is empty, but the label and text are still set, so
            // the row is complete if it is shown later.
            setViewHidden(this.remarkLayout, TextUtils.isEmpty(billRemark));
            if (TextUtils.equals(fundFlow, "IN")) {
                this.remarkLable.setText(R.string.paychange_bill_info_detail_payment_remark_receive);
            } else {
                this.remarkLable.setText(R.string.paychange_bill_info_detail_payment_remark_transfer);
            }
            this.remarkText.setText(billRemark);
        } else if (TextUtils.equals(orderType, "3")) {
            // Types "3" and "4" never change the remark row's visibility, so it keeps its layout
            // default and shows transParty under a bank label.
            this.remarkLable.setText(R.string.paychange_recharge_bank);
            this.remarkText.setText(transParty);
        } else if (TextUtils.equals(orderType, "4")) {
            this.remarkLable.setText(R.string.paychange_withdraw_bank);
            this.remarkText.setText(transParty);
        } else if (TextUtils.equals(orderType, "99")) {
            setViewHidden(this.remarkLayout, TextUtils.isEmpty(billRemark));
            this.remarkLable.setText(R.string.paychange_bill_info_detail_payment_remark_refund);
            this.remarkText.setText(billRemark);
        } else {
            // Every order type except "2", "3", "4" and "99" hides the remark row, whatever
            // billRemark holds.
            this.remarkLayout.setVisibility(View.GONE);
        }
    }
}
